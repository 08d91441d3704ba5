package presenter

/**
 * The screens' presenter: the calls that reach the app's backend for them.
 */
class ActivityPresenter
