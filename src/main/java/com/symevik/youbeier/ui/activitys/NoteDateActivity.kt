/*
 * Full-screen page that hosts one NoteEditFragment below a status-bar spacer. It also has a
 * preview overlay that showLocalImage opens and the close button hides; the back button finishes
 * the activity.
 */
package com.symevik.youbeier.ui.activitys

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentTransaction
import com.symevik.youbeier.base.base.NBaseMVPActivity
import databinding.NoteDateActivityBinding
import app.mine.NoteEditFragment
import presenter.ActivityPresenter
import app.util.AppUtils
import app.util.ImageLoader

class NoteDateActivity : NBaseMVPActivity<ActivityPresenter, Any>() {

    protected lateinit var binding: NoteDateActivityBinding

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding = NoteDateActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Assigning this single flag replaces other system UI flags and asks for dark status-bar
        // icons.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val statusBarParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        statusBarParams.height = AppUtils.getStatusBarHeight(this)
        binding.statusBar.layoutParams = statusBarParams
        binding.backButton.setOnClickListener { view: View -> onBackClick(view) }
        // Closing only hides the overlay; the image stays loaded in previewImage until the next
        // showLocalImage call replaces it.
        binding.previewClose.setOnClickListener { binding.previewLayout.visibility = View.GONE }
        transaction = supportFragmentManager.beginTransaction()
        // A recreated screen gets its fragment back from the fragment manager.
        // 2131296380: fragment container
        if (savedInstanceState == null)
            transaction?.add(2131296380, content)
        // The transaction is committed even when nothing was added.
        transaction?.commit()
    }

    override fun createPresenter() {
        attachPresenter(ActivityPresenter())
    }

    private var transaction: FragmentTransaction? = null
    /**
     * A fresh instance created at construction is only added on a first start; after recreation,
     * the restored fragment is the one shown.
     */
    private var content: NoteEditFragment = NoteEditFragment()

    private fun onBackClick(v: View) {
        finish()
    }

    /** Shows a note picture over the screen (NoteEditFragment's picture pages) until closed. */
    fun showLocalImage(localUrl: String) {
        binding.previewLayout.visibility = View.VISIBLE
        // The image loads straight into the overlay's view, so calling this again swaps in the new
        // image.
        ImageLoader.load(binding.previewImage, localUrl, 4)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }
}
