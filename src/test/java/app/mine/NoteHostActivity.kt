package app.mine

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity

/** Test host for NoteEditFragment2 while MainActivity is out of the build: the same container id. */
class NoteHostActivity : FragmentActivity() {
    lateinit var fragment: NoteEditFragment2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = 2131296666
        setContentView(container)
        fragment = NoteEditFragment2()
        supportFragmentManager.beginTransaction().add(2131296666, fragment).commitNow()
    }
}
