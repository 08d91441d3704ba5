package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Base of the tabs and panels: the subclass builds its view in onCreateView(inflater, container)
 * and reloads its data in loadData, which runs whenever the fragment comes (back) into view.
 */
abstract class BaseFragment<P, V> : Fragment() {
    abstract fun onCreateView(inflater: LayoutInflater, container: ViewGroup): View

    /** The permissions the fragment works with. */
    abstract fun getPermissions(): Array<String>

    abstract fun loadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        onCreateView(inflater, container!!)

    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) loadData()
    }
}
