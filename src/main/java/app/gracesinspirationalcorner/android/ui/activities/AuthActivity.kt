package app.gracesinspirationalcorner.android.ui.activities

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.gracesinspirationalcorner.android.R

/** The demo build's sign-in to an admin account; signing in itself is not part of this code. */
class AuthActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { setText(R.string.sign_in_needed) })
    }

    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commit()
    }
}
