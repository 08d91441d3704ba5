/*
 * Full-screen page that hosts one PasterEditFragment2 in its container below a spacer sized to the
 * status bar; the back button finishes the activity.
 */
package com.symevik.youbeier.ui.activitys

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentTransaction
import com.symevik.youbeier.base.base.NBaseMVPActivity
import databinding.NoteBGCommonActivityBinding
import app.mine.PasterEditFragment2
import presenter.ActivityPresenter
import app.util.AppUtils

class NoteBGCommonActivity : NBaseMVPActivity<ActivityPresenter, Any>() {

    protected lateinit var binding: NoteBGCommonActivityBinding
    private var transaction: FragmentTransaction? = null
    /**
     * Created when the activity is constructed. On recreation this instance is not added, so the
     * fragment the user sees is the one the fragment manager restored.
     */
    private var content: PasterEditFragment2 = PasterEditFragment2()

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = NoteBGCommonActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This single flag replaces any other system UI flags and asks for dark status-bar icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val statusBarParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        statusBarParams.height = AppUtils.getStatusBarHeight(this)
        binding.statusBar.layoutParams = statusBarParams
        binding.backButton.setOnClickListener { view: View -> onBackClick(view) }
        // The fragment is added on a first start; a recreated screen gets it back from the
        // fragment manager.
        transaction = supportFragmentManager.beginTransaction()
        // 2131296380: fragment container
        if (savedInstanceState == null)
            transaction?.add(2131296380, content)
        // The transaction is committed even when nothing was added.
        transaction?.commit()
    }

    override fun createPresenter() {
        attachPresenter(ActivityPresenter())
    }

    private fun onBackClick(v: View) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }
}
