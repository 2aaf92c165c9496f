/*
 * Coroutine body that builds a selection dialog over the fragment's activity and shows it, listing
 * the given items in a padded RecyclerView. One DialogActionListener serves both the positive and
 * the negative button. The SelectionDialog is filled field by field with the alert dialog, its
 * items, a container layout and the list view. The container is then installed as the dialog's
 * content before show, and the window is resized after show.
 */
package app.chat.ui;

import alert.AlertDialog2;
import alert.DialogBuilder;
import alert.DialogController;
import alert.DialogParams;

import android.app.Application;
import android.content.Context;
import android.text.SpannableString;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.CustomTypefaceSpan;

import dialogs.DialogHelper;
import drawables.DrawableLoader;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import livechat.init.InitHelper;
import selection.SelectionAdapter;
import selection.SelectionDialog;
import app.chat.ChatFlags;

public final class ChatDialogPresenter extends SuspendLambda implements Function2 {
    public final ArrayList items;
    public final ChatFragment fragment;

    public ChatDialogPresenter(ChatFragment chatFragment, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.fragment = chatFragment;
        this.items = arrayList;
    }

    @Override
    public Continuation create(Object obj, Continuation continuation) {
        return new ChatDialogPresenter(this.fragment, this.items, continuation);
    }

    @Override
    public Object invoke(Object obj, Object continuation) {
        return ((ChatDialogPresenter) create((CoroutineScope) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ChatFragment chatFragment = this.fragment;
        // Precondition: the fragment must be attached, because this activity feeds the builder,
        // the views and getString with no null check.
        FragmentActivity activity = chatFragment.getActivity();
        ArrayList arrayList = this.items;
        // This single listener instance is given to both buttons below.
        DialogActionListener dialogActionListener = new DialogActionListener(chatFragment, arrayList, 3);
        SelectionDialog selectionDialog = new SelectionDialog();
        // An empty list is set first and then replaced by the caller's items once the dialog has
        // been created.
        selectionDialog.items = new ArrayList();
        selectionDialog.activity = activity;
        DialogBuilder builder = DialogHelper.createBuilder(activity);
        Application providerApplication = MobilistenInitProvider.application;
        Context application = InitHelper.resolveApplication();
        // The button labels come from string resources of the application context resolved by
        // InitHelper, while the title is read through the activity.
        String positiveText = application.getString(2131952186);
        DialogParams params = builder.params;
        params.positiveButtonText = positiveText;
        params.positiveButtonListener = dialogActionListener;
        Context application2 = InitHelper.resolveApplication();
        params.negativeButtonText = application2.getString(2131952185);
        params.negativeButtonListener = dialogActionListener;
        AlertDialog2 create = builder.create();
        selectionDialog.dialog = create;
        // getWindow can return null, so the background drawable is applied only when a window
        // exists.
        if (create.getWindow() != null) {
            selectionDialog.dialog.getWindow().setBackgroundDrawable(DrawableLoader.getDrawable(activity, 2131231847));
        }
        // The SelectionDialog is its own show listener, so its callback runs when the dialog
        // appears.
        selectionDialog.dialog.setOnShowListener(selectionDialog);
        selectionDialog.items = arrayList;
        CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(ChatFlags.typeface);
        String title = activity.getString(2131952187);
        SpannableString spannableString = new SpannableString(title);
        // The span runs from 0 to the title's length, so every character of the title uses the
        // ChatFlags typeface.
        spannableString.setSpan(typefaceSpan, 0, spannableString.length(), 33);
        selectionDialog.dialog.setTitle(spannableString);
        selectionDialog.container = new RelativeLayout(activity);
        selectionDialog.recyclerView = new RecyclerView(activity, null);
        selectionDialog.recyclerView.setHasFixedSize(true);
        selectionDialog.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter receives the SelectionDialog rather than the list and reaches the items
        // through it.
        selectionDialog.recyclerView.setAdapter(new SelectionAdapter(selectionDialog));
        selectionDialog.container.addView(selectionDialog.recyclerView);
        // -1 is MATCH_PARENT for both width and height, so the list fills the container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        selectionDialog.recyclerView.setLayoutParams(layoutParams);
        // Padding is given in dp and converted to pixels: 24 on the left, 16 on top, 24 on the
        // right and 24 at the bottom.
        selectionDialog.recyclerView.setPadding(ChatFlags.dpToPx(24.0f), ChatFlags.dpToPx(16.0f), ChatFlags.dpToPx(24.0f), ChatFlags.dpToPx(24.0f));
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
        selectionDialog.container.setLayoutParams(layoutParams2);
        DialogController controller = selectionDialog.dialog.controller;
        // The container becomes the dialog's content through its controller, and this is set
        // before show.
        controller.view = selectionDialog.container;
        controller.viewSpacingSpecified = false;
        selectionDialog.dialog.show();
        // The width is the screen width minus 60 dp. The height is the screen height divided by
        // 1.5 and truncated, so a 1920-pixel-high screen gives 1280 pixels.
        selectionDialog.dialog.getWindow().setLayout(ChatFlags.screenWidth() - ChatFlags.dpToPx(60.0f), (int) (((double) ChatFlags.screenHeight()) / 1.5d));
        return Unit.INSTANCE;
    }
}
