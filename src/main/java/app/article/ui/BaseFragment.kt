/*
 * Base for chat screens; refresh does nothing unless a subclass overrides it.
 */
package app.article.ui

/**
 * A chat screen fragment that its host can ask to reload what it shows (e.g. after a chat event).
 */
abstract class BaseFragment : LocaleAwareFragment() {
    open fun refresh() {
    }
}
