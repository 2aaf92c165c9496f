/*
 * Finds the first Compose root in an activity's view tree and walks its semantics nodes depth
 * first. texts gathers the Text parts of every node. click also gathers the nodes and invokes the
 * OnClick action of the first enabled node whose joined text equals the label. Both read the tree
 * from the window's decor view on every call, so they see the current screen.
 */
package com.obtarix.routemap;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function0;

/**
 * Reads and clicks a Compose screen through its semantics tree (the Compose UI test library is not
 * on the class path): a click runs the onClick the app's composable registered.
 */
public final class ComposeScreen {
    private ComposeScreen() {}

    /** The texts of the activity's Compose content, in tree order; empty for a view screen. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        SemanticsNode root = root(activity.getWindow().getDecorView());
        if (root != null) collect(root, texts, null);
        return texts;
    }

    /** Clicks the enabled node whose text is label; false when there is none. */
    public static boolean click(Activity activity, String label) {
        SemanticsNode root = root(activity.getWindow().getDecorView());
        List<SemanticsNode> found = new ArrayList<>();
        // The text list is discarded here; only the nodes, in tree order, are needed.
        if (root != null) collect(root, new ArrayList<>(), found);
        for (SemanticsNode node : found) {
            SemanticsConfiguration config = node.getConfig();
            AccessibilityAction<Function0<Boolean>> onClick = config.getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
            // Nodes without an OnClick action are skipped, and so are nodes marked Disabled.
            if (onClick == null || config.contains(SemanticsProperties.INSTANCE.getDisabled())) continue;
            // A node's text parts are joined with single spaces, so parts "Start" and "now" match
            // the label "Start now"; the comparison is exact and case-sensitive.
            if (!label.equals(String.join(" ", textOf(config)))) continue;
            // The Boolean that the action returns is ignored; reaching the action counts as a
            // click.
            onClick.getAction().invoke();
            return true;
        }
        return false;
    }

    private static SemanticsNode root(View view) {
        // Only the first ViewRootForTest in depth-first order is used; another Compose view in the
        // same window is not read.
        if (view instanceof ViewRootForTest) return ((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SemanticsNode node = root(group.getChildAt(i));
                if (node != null) return node;
            }
        }
        return null;
    }

    /**
     * A parent's texts come before its children's; nodes is null when only texts are wanted.
     */
    private static void collect(SemanticsNode node, List<String> texts, List<SemanticsNode> nodes) {
        texts.addAll(textOf(node.getConfig()));
        if (nodes != null) nodes.add(node);
        for (SemanticsNode child : node.getChildren()) collect(child, texts, nodes);
    }

    private static List<String> textOf(SemanticsConfiguration config) {
        List<String> texts = new ArrayList<>();
        // A node without a Text property contributes nothing.
        List<AnnotatedString> text = config.getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (text != null) for (AnnotatedString part : text) texts.add(part.getText());
        return texts;
    }
}
