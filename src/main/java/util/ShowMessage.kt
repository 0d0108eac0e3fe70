/*
 * Toast and dialog helpers tied to a fragment's context; both throw through requireContext if the
 * fragment is not attached.
 */
package util

import android.app.AlertDialog
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.gracesinspirationalcorner.android.R

fun showMessage(fragment: Fragment, message: String) {
    Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
}

/** Asks a yes/no question; the answer goes to onAnswer. */
fun confirm(fragment: Fragment, message: Int, onAnswer: (Boolean) -> Unit) {
    AlertDialog.Builder(fragment.requireContext())
        .setMessage(message)
        .setPositiveButton(R.string.yes) { _, _ -> onAnswer(true) }
        .setNegativeButton(R.string.no) { _, _ -> onAnswer(false) }
        .show()
}
