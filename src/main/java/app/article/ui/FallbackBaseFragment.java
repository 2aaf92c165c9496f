/*
 * Adds nothing to FullscreenChromeClient and only makes it final.
 */
package app.article.ui;

public final class FallbackBaseFragment extends FullscreenChromeClient {
}
