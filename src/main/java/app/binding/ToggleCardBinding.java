/*
 * Shows a KeyCount on a card: the label takes the model's key, and the icon and content
 * backgrounds are chosen by its count. Counts 0, 1 and 2 each pick their own banner drawables; any
 * other count picks the _3 pair, and a null model binds like count 0 with a null key. Everything
 * happens in executeBindings, which expands the 0x3 model bits into branch bits and then sets both
 * backgrounds and the label in one pass. The constructor and invalidateAll set 0x2 to start that
 * pass.
 */
package app.binding;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;

import app.gallery.KeyCount;
import androidx.appcompat.content.res.AppCompatResources;
import com.obtarix.routemap.R;

public final class ToggleCardBinding extends CardItemBinding {
    /**
     * Only the inner card, slot 4, is found by id; slots 0 to 3 are the outer card, content
     * layout, icon and label.
     */
    public static final SparseIntArray viewIndexById = new SparseIntArray();
    /**
     * Slot 1. It is kept here rather than in CardItemBinding, and it receives the count-based
     * background.
     */
    public final ConstraintLayout contentLayout;
    public long pendingFlags;

    static {
        viewIndexById.put(R.id.innerCard, 4);
    }

    public ToggleCardBinding(@androidx.annotation.NonNull View rootView) {
        this(
                rootView,
                (Object [])androidx.databinding.ViewDataBinding.mapBindings(null, rootView, 5, null, viewIndexById)
            );
    }
    private ToggleCardBinding(View rootView,
            Object [] objs) {
        super(rootView, (MaterialCardView) objs[0]
            ,(AppCompatImageView) objs[2]
            ,(TextView) objs[3]
            ,(MaterialCardView) objs[4]
            );
        // -1 marks every bit dirty while construction runs; the 0x2 set below replaces it.
        this.pendingFlags = -1;
        this.outerCard.setTag(null);
        this.iconView.setTag(null);
        this.contentLayout = (ConstraintLayout) objs[1];
        this.contentLayout.setTag(null);
        this.labelView.setTag(null);
        setRootTag(rootView);
        synchronized(this) {
            // 0x2 falls inside the 0x3 mask in executeBindings, so the first pass binds the model.
            this.pendingFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields in this layout.
        return false;
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            variableSet = false;
        return variableSet;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        // Read once so every branch below sees the same model.
        KeyCount model = this.model;
        // Bits 0x1 and 0x2 mean the model must be bound; a pass started by the constructor or
        // invalidateAll has 0x2 set, so this is nonzero.
        long modelDirty = dirtyFlags & 0x3L;
        Drawable iconBackground = null;
        int modelCount;
        String modelKey;
        boolean modelCountEq0;
        // Turns the count into branch bits: count 0 adds 0x220 and any other count adds 0x110. Bit
        // 0x100 drives the content choice and bit 0x10 the icon choice further down.
        if (modelDirty != 0L) {
            if (model != null) {
                modelCount = model.count;
                modelKey = model.key;
            } else {
                // A null model binds like count 0 with a null key, so it gets the _0 banners.
                modelCount = 0;
                modelKey = null;
            }
            modelCountEq0 = modelCount == 0;
            if (modelDirty != 0L) {
                if (modelCountEq0) {
                    dirtyFlags |= 0x220L;
                } else {
                    dirtyFlags |= 0x110L;
                }
            }
        } else {
            modelCount = 0;
            modelCountEq0 = false;
            modelKey = null;
        }
        boolean modelCountEq1;
        // Runs only for nonzero counts and splits them: count 1 adds 0x8 and 0x2000, any other
        // count adds 0x4 and 0x1000.
        if ((dirtyFlags & 0x110L) != 0L) {
            if (model != null) {
                modelCount = model.count;
            }
            modelCountEq1 = modelCount == 1;
            if ((dirtyFlags & 0x100L) != 0L) {
                if (modelCountEq1) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x10L) != 0L) {
                if (modelCountEq1) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            modelCountEq1 = false;
        }
        Drawable contentBackground;
        Drawable iconBackgroundByCount;
        // Handles nonzero counts other than 1. Count 2 picks banner_bg_2 and banner_icon_2; any
        // other such count, for example 3 or -1, picks the _3 drawables.
        if ((dirtyFlags & 0x1004L) != 0L) {
            boolean modelCountEq2 = modelCount == 2;
            if ((dirtyFlags & 0x4L) != 0L) {
                dirtyFlags |= modelCountEq2 ? 0x80L : 0x40L;
            }
            if ((dirtyFlags & 0x1000L) != 0L) {
                dirtyFlags |= modelCountEq2 ? 0x800L : 0x400L;
            }
            contentBackground = (dirtyFlags & 0x4L) != 0L
                    ? modelCountEq2 ? AppCompatResources.getDrawable(contentLayout.getContext(), R.drawable.banner_bg_2) : AppCompatResources.getDrawable(contentLayout.getContext(), R.drawable.banner_bg_3) : null;
            iconBackgroundByCount = (dirtyFlags & 0x1000L) != 0L ? AppCompatResources.getDrawable(iconView.getContext(), modelCountEq2 ? R.drawable.banner_icon_2 : R.drawable.banner_icon_3) : null;
        } else {
            contentBackground = null;
            iconBackgroundByCount = null;
        }
        // Count 1 switches to banner_bg_1. For count 0 the 0x100 bit is clear, so the content
        // drawable is null here and banner_bg_0 is used below.
        if ((dirtyFlags & 0x100L) != 0L) {
            if (modelCountEq1) {
                contentBackground = AppCompatResources.getDrawable(contentLayout.getContext(), R.drawable.banner_bg_1);
            }
        } else {
            contentBackground = null;
        }
        // Same rule for the icon: count 1 uses banner_icon_1, and count 0 leaves null here.
        if ((dirtyFlags & 0x10L) != 0L) {
            if (modelCountEq1) {
                iconBackgroundByCount = AppCompatResources.getDrawable(iconView.getContext(), R.drawable.banner_icon_1);
            }
        } else {
            iconBackgroundByCount = null;
        }
        // Backgrounds and label are written only when a model bit was dirty. Trace for count 1:
        // 0x110 leads to 0x8 and 0x2000, the 0x1004 block is skipped, and banner_bg_1 and
        // banner_icon_1 are set.
        long bindDirty = dirtyFlags & 0x3L;
        Drawable contentLayoutBackground;
        if (bindDirty != 0L) {
            // Count 0 takes banner_icon_0 and banner_bg_0 directly; any other count takes the
            // drawables picked above.
            iconBackground = modelCountEq0 ? AppCompatResources.getDrawable(iconView.getContext(), R.drawable.banner_icon_0) : iconBackgroundByCount;
            contentLayoutBackground = modelCountEq0 ? AppCompatResources.getDrawable(contentLayout.getContext(), R.drawable.banner_bg_0) : contentBackground;
        } else {
            contentLayoutBackground = null;
        }
        if (bindDirty != 0L) {
            this.iconView.setBackground(iconBackground);
            this.contentLayout.setBackground(contentLayoutBackground);
            // Only replaces the label text when it actually changed.
            TextView labelView = this.labelView;
            CharSequence text = labelView.getText();
            // The write is skipped when the key is the same reference as the text, or when a null
            // key meets empty text. A null key over non-empty text falls through to setText(null).
            // Otherwise the key is compared char by char: key "Maps" over text "Maps" matches all
            // four chars and returns, while "Map" over "Maps" differs in length and is set. The
            // early returns skip nothing else, because this is the last step.
            if (modelKey != text && (modelKey != null || text.length() != 0)) {
                if ((Object) modelKey instanceof Spanned) {
                    if (modelKey.equals(text)) {
                        return;
                    }
                } else if ((modelKey == null) == (text == null)) {
                    if (modelKey == null) {
                        return;
                    }
                    int length = modelKey.length();
                    if (length == text.length()) {
                        for (int i = 0; ; i++) {
                            if (i >= length) {
                                return;
                            }
                            if (modelKey.charAt(i) != text.charAt(i)) {
                                break;
                            }
                        }
                    }
                }
                // Reached only when the length or a char differs, or when a null key meets
                // non-empty text.
                labelView.setText(modelKey);
            }
        }
    }
}
