/*
 * Lets the user search a word and lists the results, with pinyin loaded per card on demand and a
 * native ad shown alongside. The search goes to ActivityPresenter with this activity as the
 * WordSerchView, and results arrive in showWords, which builds the adapter. A card's detail click
 * asks the presenter for pinyin, which comes back through updatePinyin for that position.
 */
package com.symevik.youbeier.ui.activitys

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import ad.NativeAdListener
import app.adapter.WordSearchAdapter
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd
import com.symevik.youbeier.App
import com.symevik.youbeier.R
import com.symevik.youbeier.base.base.NBaseMVPActivity
import com.symevik.youbeier.bean.WordSerch
import contract.WordSerchView
import databinding.ActivityWordSerchResultBinding
import presenter.ActivityPresenter
import app.util.AppUtils

class WordSerchResultActivity : NBaseMVPActivity<ActivityPresenter, WordSerchView>(), WordSerchView {

    protected lateinit var binding: ActivityWordSerchResultBinding

    /**
     * Null until showWords runs; onItemClick and updatePinyin assume it is set.
     */
    private var adapter: WordSearchAdapter?=null

    /**返回*/
    private fun onBackClick(v: View) {
        finish()
    }

    /**搜索*/
    private fun onSearchClick(v: View) {
        val word=binding.etWord.text.toString()
        // An empty field only shows a toast; any other text, even spaces, is sent to the
        // presenter.
        if(word.length==0){
            Toast.makeText(applicationContext, "拆字内容不能为空噢~"
                , Toast.LENGTH_LONG).show()
        }else{
            getPresenter().searchWord(applicationContext,word, this)
        }
    }

    /**加载信息流广告*/
    private fun loadAd(){
        // The container's width sizes the ad, so this call needs the laid-out width.
        App.getInstance().getAdManager()
            .loadNativeAd(this, binding.adContainer.width, object : NativeAdListener {
                override fun onAdRemoved() {
                    binding.adContainer.removeAllViews()
                }

                override fun onAdShown(res: GMNativeAd) {

                }

                override fun onAdLoaded(res: GMNativeAd) {

                    // Clearing first keeps at most one ad view in the container on each load.
                    binding.adContainer.removeAllViews()
                    val adView= res.getExpressView()
                    binding.adContainer.addView(adView)

                }

            })
    }

    /**
     * 卡片内点击事件
     */
    private fun onItemClick(v: View, pos: Int) {
        when (v.id) {
            // Pinyin for this card's texts is requested with its position, so the reply updates
            // the same card.
            R.id.item_word_search_list_detail_view -> {
                //加载拼音
                getPresenter().loadPinyin(applicationContext,adapter!!.items[pos].texts,pos,this)

            }
            else -> {
            }
        }
    }

    override fun createPresenter() {
        attachPresenter(ActivityPresenter())
    }

    override fun showWords(word: ArrayList<WordSerch>) {
        //显示，设置
        val layoutManager = GridLayoutManager(this, 1)

        // Each search result replaces the adapter and its list rather than appending to it.
        adapter=WordSearchAdapter(this)
        adapter!!.items = word
        binding.rvWords.layoutManager = layoutManager
        binding.rvWords.adapter = adapter
        adapter!!.setOnItemClickListener { v, pos -> onItemClick(v, pos) }
    }

    override fun updatePinyin(pos: Int, pys: ArrayList<WordSerch>) {
        //更新拼音
        adapter!!.items[pos].pyybs = pys
        // Only the changed card is rebound.
        adapter!!.notifyItemChanged(pos)

    }

    override fun onResume() {
        super.onResume()

    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        binding = ActivityWordSerchResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        //设置topbar高度
        val topBarParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        topBarParams.height = AppUtils.getStatusBarHeight(this)
        binding.topBar.layoutParams = topBarParams

        binding.ivBack.setOnClickListener {
            onBackClick(it)
        }
        binding.btnSearch.setOnClickListener {
            onSearchClick(it)
        }

        // Posted so that loadAd runs after layout, when adContainer.width has been measured.
        binding.adContainer.post { loadAd() }

    }
}
