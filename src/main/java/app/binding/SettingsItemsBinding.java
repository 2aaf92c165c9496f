/*
 * Binds the settings list layout: the constructor maps 52 view slots, passes fifteen views to
 * SettingsBinding, keeps the rest as fields and builds one ClickListener per clickable view, each
 * carrying an int id. The first rebind pass, and any pass after invalidateAll, attaches those
 * listeners and sets nothing else. onClick turns the id it receives into the number passed to the
 * view model's updateCount; with no view model a click does nothing.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.obtarix.routemap.R;
import com.obtarix.routemap.ui.settings.SettingsViewModel;

import callback.ClickHandler;
import callback.ClickListener;

/**
 * Implements ClickHandler so the ClickListeners, which are built with this binding as their first
 * argument, have an onClick target.
 */
public final class SettingsItemsBinding extends SettingsBinding implements ClickHandler {
    /**
     * Maps a layout view id to its slot in the array filled by mapBindings. Every slot from 22 to
     * 51 is an untagged view that is found by id.
     */
    public static final SparseIntArray viewIndexById = new SparseIntArray();
    /**
     * All listener fields are final and built once in the constructor; the id each one carries is
     * fixed there.
     */
    public final ClickListener cardClickListener;
    public final ClickListener descriptionClickListener;
    public final TextView descriptionText;
    public final ConstraintLayout firstRow;
    public final ClickListener firstRowClickListener;
    public final ConstraintLayout fourthRow;
    /** The invite row (settings action 5, InviteActivity). */
    public final TextView inviteRow;
    public final ClickListener inviteRowClickListener;
    public final ClickListener fourthRowClickListener;
    public final TextView hintText;
    public final ClickListener hintClickListener;
    public final ClickListener iconActionClickListener;
    public final AppCompatImageView iconAction;
    public final ClickListener iconClickListener;
    public final AppCompatImageView iconEnd;
    public final ClickListener iconEndAltClickListener;
    public final ClickListener iconEndClickListener;
    public final AppCompatImageView iconEndAlt;
    public final ClickListener iconMiddleClickListener;
    public final ClickListener iconStartClickListener;
    public final AppCompatImageView iconStart;
    public final ClickListener labelClickListener;
    public final TextView labelText;
    /**
     * Only bit 0x2 has meaning in this binding; any nonzero value makes hasPendingBindings true.
     */
    public long pendingFlags;
    public final ClickListener rootClickListener;
    public final ClickListener rowContainerClickListener;
    public final ConstraintLayout rowContainer;
    public final ClickListener secondRowClickListener;
    public final ConstraintLayout secondRow;
    public final ClickListener subtitleClickListener;
    public final TextView subtitleText;
    public final ClickListener switchClickListener;
    public final ClickListener switchRowClickListener;
    public final ConstraintLayout switchRow;
    public final ClickListener thirdRowClickListener;
    public final ConstraintLayout thirdRow;
    public final ClickListener titleClickListener;
    public final TextView titleText;
    public final ClickListener valueClickListener;
    public final TextView valueText;

    static {
        viewIndexById.put(R.id.composeView, 22);
        viewIndexById.put(R.id.outerLayout, 23);
        viewIndexById.put(R.id.details, 24);
        viewIndexById.put(R.id.avatar, 25);
        viewIndexById.put(R.id.cardLayout, 26);
        viewIndexById.put(R.id.shareFirstRow, 27);
        viewIndexById.put(R.id.badgeText, 28);
        viewIndexById.put(R.id.settingsSlot29, 29);
        viewIndexById.put(R.id.settingsDivider, 30);
        viewIndexById.put(R.id.settingsSlot31, 31);
        viewIndexById.put(R.id.settingsSlot32, 32);
        viewIndexById.put(R.id.row1, 33);
        viewIndexById.put(R.id.badge, 34);
        viewIndexById.put(R.id.settingsTitle, 35);
        viewIndexById.put(R.id.settingsSlot36, 36);
        viewIndexById.put(R.id.settingsSlot37, 37);
        viewIndexById.put(R.id.settingsSlot38, 38);
        viewIndexById.put(R.id.settingsSlot39, 39);
        viewIndexById.put(R.id.settingsSlot40, 40);
        viewIndexById.put(R.id.settingsSlot41, 41);
        viewIndexById.put(R.id.shareDuration, 42);
        viewIndexById.put(R.id.settingsSlot43, 43);
        viewIndexById.put(R.id.settingsSlot44, 44);
        viewIndexById.put(R.id.settingsSlot45, 45);
        viewIndexById.put(R.id.toggle, 46);
        viewIndexById.put(R.id.settingsSlot47, 47);
        viewIndexById.put(R.id.settingsSlot48, 48);
        viewIndexById.put(R.id.spacer, 49);
        viewIndexById.put(R.id.inviteSlot11, 50);
        viewIndexById.put(R.id.loadingBar, 51);
    }

    /**
     * The array size of 52 must reach the highest slot in the id table, 51, which is loadingBar.
     */
    public SettingsItemsBinding(@androidx.annotation.NonNull View rootView) {
        this(
                rootView,
                (Object [])androidx.databinding.ViewDataBinding.mapBindings(null, rootView, 52, null, viewIndexById)
            );
    }
    private SettingsItemsBinding(View rootView,
            Object [] objs) {
        // Slots passed to SettingsBinding mix indices outside the id table (1, 2, 4, 5, 16) and
        // indices found by id (22, 25, 26, 30, 33 to 35, 46, 49, 51); each cast must match the
        // view type at that slot or construction throws ClassCastException.
        super(rootView,
            (TextView) objs[35]
            ,(TextView) objs[2]
            ,(ComposeView) objs[22]
            ,(MaterialCardView) objs[26]
            ,(ConstraintLayout) objs[33]
            ,(ConstraintLayout) objs[4]
            ,(ImageView) objs[1]
            ,(View) objs[30]
            ,(MaterialSwitch) objs[46]
            ,(ShapeableImageView) objs[25]
            ,(ProgressBar) objs[51]
            ,(TextView) objs[16]
            ,(TextView) objs[5]
            ,(TextView) objs[34]
            ,(View) objs[49]
            );
        // All bits are set while construction runs, so hasPendingBindings reports pending work
        // until the real initial flags are set below.
        this.pendingFlags = -1;
        // row2, subtitle, icon, label and caption are SettingsBinding fields; their tags are
        // cleared in the same way as the views this class assigns.
        this.row2.setTag(null);
        this.subtitle.setTag(null);
        this.icon.setTag(null);
        ((ConstraintLayout) objs[0]).setTag(null);
        // Slots 3 and 6 to 21 become fields of this class, each cast to its declared type, so a
        // view of another type at that slot fails here.
        this.rowContainer = (ConstraintLayout) objs[10];
        this.rowContainer.setTag(null);
        this.titleText = (TextView) objs[11];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) objs[12];
        this.subtitleText.setTag(null);
        this.valueText = (TextView) objs[13];
        this.valueText.setTag(null);
        this.labelText = (TextView) objs[14];
        this.labelText.setTag(null);
        this.hintText = (TextView) objs[15];
        this.hintText.setTag(null);
        this.switchRow = (ConstraintLayout) objs[17];
        this.switchRow.setTag(null);
        this.iconEnd = (AppCompatImageView) objs[18];
        this.iconEnd.setTag(null);
        this.iconEndAlt = (AppCompatImageView) objs[19];
        this.iconEndAlt.setTag(null);
        this.iconStart = (AppCompatImageView) objs[20];
        this.iconStart.setTag(null);
        this.iconAction = (AppCompatImageView) objs[21];
        this.iconAction.setTag(null);
        this.descriptionText = (TextView) objs[3];
        this.descriptionText.setTag(null);
        this.firstRow = (ConstraintLayout) objs[6];
        this.firstRow.setTag(null);
        this.secondRow = (ConstraintLayout) objs[7];
        this.secondRow.setTag(null);
        this.thirdRow = (ConstraintLayout) objs[8];
        this.thirdRow.setTag(null);
        this.fourthRow = (ConstraintLayout) objs[9];
        this.fourthRow.setTag(null);
        // inviteRow comes from slot 29, which is found by id, while the other fields assigned here
        // come from slots below 22.
        this.inviteRow = (TextView) objs[29];
        this.label.setTag(null);
        this.caption.setTag(null);
        // setRootTag is called only after every tagged view has had its tag cleared.
        setRootTag(rootView);
        // listeners
        this.subtitleClickListener = new ClickListener(this, 12);
        // For each view this class assigns, the listener id equals its slot index: titleText is
        // slot 11 and gets id 11, firstRow is slot 6 and gets id 6. inviteRowClickListener is the
        // exception, with id 22 for slot 29. onClick switches on these ids.
        this.iconStartClickListener = new ClickListener(this, 20);
        this.thirdRowClickListener = new ClickListener(this, 8);
        this.cardClickListener = new ClickListener(this, 16);
        this.descriptionClickListener = new ClickListener(this, 3);
        this.valueClickListener = new ClickListener(this, 13);
        this.fourthRowClickListener = new ClickListener(this, 9);
        this.iconActionClickListener = new ClickListener(this, 21);
        this.firstRowClickListener = new ClickListener(this, 6);
        this.rootClickListener = new ClickListener(this, 2);
        this.labelClickListener = new ClickListener(this, 14);
        this.rowContainerClickListener = new ClickListener(this, 10);
        this.iconEndClickListener = new ClickListener(this, 18);
        this.switchRowClickListener = new ClickListener(this, 5);
        this.iconClickListener = new ClickListener(this, 1);
        this.switchClickListener = new ClickListener(this, 17);
        this.titleClickListener = new ClickListener(this, 11);
        this.secondRowClickListener = new ClickListener(this, 7);
        this.iconEndAltClickListener = new ClickListener(this, 19);
        this.hintClickListener = new ClickListener(this, 15);
        this.iconMiddleClickListener = new ClickListener(this, 4);
        this.inviteRowClickListener = new ClickListener(this, 22);
        // 0x2 is the only flag executeBindings checks. Setting it makes the first pass of
        // executeBindings attach all the click listeners.
        synchronized(this) {
                this.pendingFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Sets 0x2 again, so the next pass calls setOnClickListener on every view with the same
     * listener objects; no new listeners are built.
     */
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

    /**
     * True while any flag bit is set; this layout has no child bindings to ask.
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (pendingFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any variableId, so setting a variable through this method has no effect.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        return false;
    }

    @Override
    public final void executeBindings() {
        // Copies and clears the flags under the lock, then works from the copy, so an
        // invalidateAll that arrives while listeners are being attached sets pendingFlags again
        // and is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = pendingFlags;
            pendingFlags = 0;
        }
        // Listeners are set only on a pass where 0x2 was pending; a pass that starts with flags at
        // 0 sets nothing.
        if ((dirtyFlags & 0x2L) != 0) {
                this.row2.setOnClickListener(this.rootClickListener);
                this.subtitle.setOnClickListener(this.iconMiddleClickListener);
                this.icon.setOnClickListener(this.iconClickListener);
                this.rowContainer.setOnClickListener(this.rowContainerClickListener);
                this.titleText.setOnClickListener(this.titleClickListener);
                this.subtitleText.setOnClickListener(this.subtitleClickListener);
                this.valueText.setOnClickListener(this.valueClickListener);
                this.labelText.setOnClickListener(this.labelClickListener);
                this.hintText.setOnClickListener(this.hintClickListener);
                // switchRow receives the listener with id 17, and caption receives the one with
                // id 5.
                this.switchRow.setOnClickListener(this.switchClickListener);
                this.iconEnd.setOnClickListener(this.iconEndClickListener);
                this.iconEndAlt.setOnClickListener(this.iconEndAltClickListener);
                this.iconStart.setOnClickListener(this.iconStartClickListener);
                this.iconAction.setOnClickListener(this.iconActionClickListener);
                this.descriptionText.setOnClickListener(this.descriptionClickListener);
                this.firstRow.setOnClickListener(this.firstRowClickListener);
                this.secondRow.setOnClickListener(this.secondRowClickListener);
                this.thirdRow.setOnClickListener(this.thirdRowClickListener);
                this.fourthRow.setOnClickListener(this.fourthRowClickListener);
                // label receives the listener with id 16.
                this.label.setOnClickListener(this.cardClickListener);
                this.caption.setOnClickListener(this.switchRowClickListener);
                // inviteRow uses id 22, which onClick turns into updateCount(5).
                this.inviteRow.setOnClickListener(this.inviteRowClickListener);
        }
    }

    // Forwards the click of a settings entry to the view model; the listener id picks the action.
    @Override
    public final void onClick(int sourceId) {
        // Read once into a local so each null check and call below use the same reference; when it
        // is null every case does nothing.
        SettingsViewModel viewModel = this.viewModel;
        // Most ids pass their own value to updateCount, but three are swapped around: 5 sends 4, 4
        // sends 22, and 22 sends 5. The 22 cases cover ids 1 to 22; any other id matches no case
        // and does nothing.
        switch(sourceId) {
            case 12:
                if (viewModel != null) {
                    viewModel.updateCount(12);
                }
            break;
            case 2:
                if (viewModel != null) {
                    viewModel.updateCount(2);
                }
            break;
            // Id 5 comes from the listener set on caption; it sends 4.
            case 5:
                if (viewModel != null) {
                    viewModel.updateCount(4);
                }
            break;
            case 8:
                if (viewModel != null) {
                    viewModel.updateCount(8);
                }
            break;
            case 17:
                if (viewModel != null) {
                    viewModel.updateCount(17);
                }
            break;
            case 7:
                if (viewModel != null) {
                    viewModel.updateCount(7);
                }
            break;
            case 6:
                if (viewModel != null) {
                    viewModel.updateCount(6);
                }
            break;
            case 19:
                if (viewModel != null) {
                    viewModel.updateCount(19);
                }
            break;
            case 9:
                if (viewModel != null) {
                    viewModel.updateCount(9);
                }
            break;
            case 20:
                if (viewModel != null) {
                    viewModel.updateCount(20);
                }
            break;
            case 13:
                if (viewModel != null) {
                    viewModel.updateCount(13);
                }
            break;
            case 18:
                if (viewModel != null) {
                    viewModel.updateCount(18);
                }
            break;
            case 10:
                if (viewModel != null) {
                    viewModel.updateCount(10);
                }
            break;
            case 14:
                if (viewModel != null) {
                    viewModel.updateCount(14);
                }
            break;
            // Id 4 comes from the listener set on subtitle; it sends 22.
            case 4:
                if (viewModel != null) {
                    viewModel.updateCount(22);
                }
            break;
            case 3:
                if (viewModel != null) {
                    viewModel.updateCount(3);
                }
            break;
            case 1:
                if (viewModel != null) {
                    viewModel.updateCount(1);
                }
            break;
            case 16:
                if (viewModel != null) {
                    viewModel.updateCount(16);
                }
            break;
            case 11:
                if (viewModel != null) {
                    viewModel.updateCount(11);
                }
            break;
            case 15:
                if (viewModel != null) {
                    viewModel.updateCount(15);
                }
            break;
            case 21:
                if (viewModel != null) {
                    viewModel.updateCount(21);
                }
            break;
            // A tap on inviteRow lands here with listener id 22 and sends 5.
            case 22:
                if (viewModel != null) {
                    viewModel.updateCount(5);
                }
            break;
        }
    }
}
