/*
 * Sends real requests through the Retrofit-built KevenApi to the local test server and checks how
 * loadResult reports each outcome. A stub StateView keeps every ResultState it receives. An
 * EventBus subscriber, registered around each test, keeps the type of every ErrorEvent. A parsed
 * answer, a refused answer, an HTTP 500 and a stopped server each lead to their own state, and the
 * last two also to their own error type. await pumps the main looper until the callback or state
 * shows up.
 */
package com.symevik.youbeier.base.netreq

import com.symevik.youbeier.awaitMain
import com.symevik.youbeier.base.netreq.api.KevenApi
import com.symevik.youbeier.base.netreq.callback.ResultState
import com.symevik.youbeier.base.netreq.load.JsonData
import com.symevik.youbeier.base.netreq.load.StateView
import com.symevik.youbeier.base.netreq.load.loadResult
import com.symevik.youbeier.bean.ScanImageCheckReq
import com.symevik.youbeier.bean.WordSerch
import event.ErrorEvent
import io.reactivex.disposables.CompositeDisposable
import localserver.LocalServer
import localserver.TestServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class NetworkLayerTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startServer() {
            // Reading the url before any test settles the server address; the first test checks
            // that RetrofitManagerUtil uses it as its base URL.
            TestServer.url
        }
    }

    class ErrorSubscriber {
        val types = ArrayList<Int>()

        @Subscribe
        fun onError(event: ErrorEvent) {
            types.add(event.type)
        }
    }

    private val errors = ErrorSubscriber()
    private val states = ArrayList<ResultState>()
    /**
     * Keeps each state in arrival order, so a test can assert that exactly one state was reported.
     */
    private val view = object : StateView {
        override fun setState(state: ResultState, showState: Boolean) {
            states.add(state)
        }
    }
    /**
     * Built per test instance, since JUnit creates a fresh instance for each test.
     */
    private val api = RetrofitManagerUtil.getInstance(KevenApi::class.java)

    @Before
    fun subscribe() = EventBus.getDefault().register(errors)

    @After
    fun unsubscribe() = EventBus.getDefault().unregister(errors)

    private fun await(done: () -> Boolean) = awaitMain(done = done)

    @Test
    fun pinyinOfACharacterComesBackParsed() {
        var word: WordSerch? = null
        // The character asked for has two readings in the answer, and the view must receive
        // STATE_SUCCESS and nothing else.
        api.wordPYDictionary("key", "好").loadResult(CompositeDisposable(), view, { word = it }, { false })
        await { word != null }
        assertEquals(TestServer.url, RetrofitManagerUtil.baseUrl)
        assertEquals(listOf("hǎo", "hào"), word!!.pyybs.map { it.pyyb })
        assertEquals(listOf(ResultState.STATE_SUCCESS), states)
    }

    @Test
    fun aRefusedAnswerReachesOnFailAndTheFailState() {
        var refused: JsonData<WordSerch>? = null
        // For the query "a" the server answers with status fail; the fail callback keeps that body
        // so its status can be checked.
        api.wordPYDictionary("key", "a").loadResult(CompositeDisposable(), view, {}, { refused = it; false })
        // Waits for the first state, then asserts it is the only one.
        await { states.isNotEmpty() }
        assertEquals("fail", refused!!.status)
        assertEquals(listOf(ResultState.STATE_FAIL), states)
    }

    @Test
    fun aServerErrorReachesTheErrorEventAndTheServiceErrorState() {
        // The server cannot fetch the picture it is asked to check: HTTP 500.
        val req = ScanImageCheckReq()
        req.url = TestServer.url + "files/no/such/picture.jpg"
        api.scanImageCheck(req).loadResult(CompositeDisposable(), view, {}, { false })
        await { states.isNotEmpty() }
        // Error type -2 comes with STATE_SERVICE_ERROR when the server answers with an HTTP error.
        assertEquals(listOf(-2), errors.types)
        assertEquals(listOf(ResultState.STATE_SERVICE_ERROR), states)
    }

    @Test
    fun anUnreachableServerReachesTheErrorEventAndTheNoNetState() {
        // With the server stopped, the connection fails before any HTTP answer, which shows up as
        // type -1 and STATE_NO_NET.
        LocalServer.stop()
        try {
            api.wordPYDictionary("key", "好").loadResult(CompositeDisposable(), view, {}, { false })
            await { states.isNotEmpty() }
        } finally {
            // Restarted on the same port inside finally, so later tests still reach the server
            // even if the wait timed out.
            LocalServer.start(URL(TestServer.url).port)
        }
        assertEquals(listOf(-1), errors.types)
        assertEquals(listOf(ResultState.STATE_NO_NET), states)
    }
}
