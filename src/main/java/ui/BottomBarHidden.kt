package ui

/** Marks a screen that hides HomeActivity's bottom bar while it shows. */
interface BottomBarHidden
