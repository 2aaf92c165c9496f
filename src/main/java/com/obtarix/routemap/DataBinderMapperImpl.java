package com.obtarix.routemap;

import app.binding.OnboardingPageBinding;
import app.binding.ItemCardBinding;
import app.binding.ItemRouteBinding;
import app.binding.ScreenBinding;
import app.binding.ItemSettingBinding;
import app.binding.SettingsItemsBinding;
import app.binding.MapCardBinding;
import app.binding.ListItemBinding;
import app.binding.ToggleCardBinding;
import app.binding.CardTitleBinding;
import app.binding.VideoHeaderBinding;
import app.binding.PagerBinding;
import app.binding.RouteListBinding;
import app.binding.CardTextBinding;
import app.binding.ListCardBinding;
import app.binding.CardLabelBinding;
import app.binding.VideoScreenBinding;
import app.binding.RatingBinding;
import app.binding.CardItemBinding2;
import app.binding.ImageTextBinding;
import app.binding.RouteItemBinding;
import app.binding.RouteInputBindingImpl;
import app.binding.TitleItemBindingImpl;
import app.binding.SearchRowBindingImpl;
import app.binding.CardIconItemBindingImpl;
import app.binding.StatsPanelBinding;
import app.binding.ProgressOverlayBinding;
import app.binding.RouteCardBinding;
import app.binding.LottieLoaderBinding;
import app.binding.RelativeStatsBinding;
import app.binding.ImageTitleBinding;
import app.binding.CardTextBinding2;
import app.binding.SliderContentBinding;
import app.binding.ListRecyclerBinding;
import app.binding.ListItemContentBinding;
import app.binding.RouteItemBinding2;
import app.binding.MainScreenBindingImpl;
import app.binding.SummaryItemBinding;
import app.binding.ModelControlsBindingImpl;
import app.binding.SettingsItemBinding;
import app.binding.GuidelineRowBinding;
import app.binding.CardImageBinding;
import app.binding.RouteInfoBinding;
import app.binding.CardDetailedBinding;
import app.binding.SearchBarBinding;
import app.binding.CardTextBinding3;
import app.binding.FormLayoutBinding;
import app.binding.ImageLayoutBinding;
import app.binding.ThumbnailLayoutBinding;
import app.binding.RegionFragmentBinding;
import bindings.SaveRouteBinding;
import bindings.ShareLayoutBinding;
import bindings.SubscriptionIndianModelBinding;
import bindings.SubscriptionModelBinding;
import bindings.TutorialDragBinding;
import bindings.TutorialHoldBinding;
import bindings.TutorialTapBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.fuzzproductions.ratingbar.RatingBar;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Capacity 57 matches the 57 entries below. Keys are sparse but the values must stay a dense
     * run 1..57, because every value needs a matching case in getDataBinderForFirstGroup or b(). A
     * new layout needs a new key, the next free value and its own case.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(57);

    static {
        // Keys are not contiguous: 2131558432 is skipped before 2131558433. Each value is tied to
        // its key, not to its position, so an entry cannot be moved to a neighbouring key.
        layoutIds.put(2131558429, 1);
        layoutIds.put(2131558430, 2);
        layoutIds.put(2131558431, 3);
        layoutIds.put(2131558433, 4);
        layoutIds.put(2131558434, 5);
        layoutIds.put(2131558435, 6);
        layoutIds.put(2131558436, 7);
        layoutIds.put(2131558437, 8);
        layoutIds.put(2131558438, 9);
        layoutIds.put(2131558439, 10);
        layoutIds.put(2131558440, 11);
        layoutIds.put(2131558441, 12);
        layoutIds.put(2131558442, 13);
        layoutIds.put(2131558443, 14);
        layoutIds.put(2131558444, 15);
        layoutIds.put(2131558445, 16);
        layoutIds.put(2131558446, 17);
        layoutIds.put(2131558447, 18);
        layoutIds.put(2131558448, 19);
        layoutIds.put(2131558449, 20);
        layoutIds.put(2131558451, 21);
        layoutIds.put(2131558452, 22);
        layoutIds.put(2131558453, 23);
        layoutIds.put(2131558454, 24);
        layoutIds.put(2131558455, 25);
        layoutIds.put(2131558456, 26);
        layoutIds.put(2131558457, 27);
        layoutIds.put(2131558458, 28);
        layoutIds.put(2131558460, 29);
        layoutIds.put(2131558463, 30);
        layoutIds.put(2131558464, 31);
        layoutIds.put(2131558470, 32);
        layoutIds.put(2131558472, 33);
        layoutIds.put(2131558504, 34);
        layoutIds.put(2131558508, 35);
        layoutIds.put(2131558509, 36);
        layoutIds.put(2131558510, 37);
        layoutIds.put(2131558511, 38);
        layoutIds.put(2131558512, 39);
        layoutIds.put(2131558513, 40);
        layoutIds.put(2131558515, 41);
        layoutIds.put(2131558516, 42);
        layoutIds.put(2131558517, 43);
        layoutIds.put(2131558518, 44);
        layoutIds.put(2131558519, 45);
        layoutIds.put(2131558520, 46);
        layoutIds.put(2131558586, 47);
        layoutIds.put(2131558603, 48);
        layoutIds.put(2131558604, 49);
        layoutIds.put(2131558605, 50);
        layoutIds.put(2131558607, 51);
        layoutIds.put(2131558616, 52);
        layoutIds.put(2131558718, 53);
        layoutIds.put(2131558719, 54);
        layoutIds.put(2131558721, 55);
        layoutIds.put(2131558722, 56);
        layoutIds.put(2131558723, 57);
    }

    // Resolves the internal layout ids 1..50; the remaining ids are handled in b()
    public static ViewDataBinding getDataBinderForFirstGroup(int localizedLayoutId, View view, Object tag) {
        // Each case accepts only the exact tag "layout/<name>_0". Any other tag throws with the
        // received value in the message. Calling "…".equals(tag) on the literal makes a null tag
        // fail the match instead of throwing a NullPointerException.
        switch(localizedLayoutId) {
            case  1: {
                if ("layout/activity_about_0".equals(tag)) {
                    return new OnboardingPageBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
            }
            case  2: {
                if ("layout/activity_adapty_0".equals(tag)) {
                    return new ProgressOverlayBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_adapty is invalid. Received: " + tag);
            }
            case  3: {
                if ("layout/activity_claim_0".equals(tag)) {
                    return new LottieLoaderBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_claim is invalid. Received: " + tag);
            }
            case  4: {
                if ("layout/activity_influencer_0".equals(tag)) {
                    return new ImageTitleBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_influencer is invalid. Received: " + tag);
            }
            case  5: {
                if ("layout/activity_intro_0".equals(tag)) {
                    return new SliderContentBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
            }
            case  6: {
                if ("layout/activity_invite_0".equals(tag)) {
                    return new ListItemContentBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_invite is invalid. Received: " + tag);
            }
            case  7: {
                if ("layout/activity_main_0".equals(tag)) {
                    return new MainScreenBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
            }
            case  8: {
                if ("layout/activity_model_0".equals(tag)) {
                    return new ModelControlsBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for activity_model is invalid. Received: " + tag);
            }
            case  9: {
                if ("layout/activity_partner_0".equals(tag)) {
                    return new GuidelineRowBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_partner is invalid. Received: " + tag);
            }
            case  10: {
                if ("layout/activity_profile_0".equals(tag)) {
                    return new RouteInfoBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_profile is invalid. Received: " + tag);
            }
            case  11: {
                if ("layout/activity_promo_0".equals(tag)) {
                    return new SearchBarBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_promo is invalid. Received: " + tag);
            }
            case  12: {
                if ("layout/activity_referal_0".equals(tag)) {
                    return new FormLayoutBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_referal is invalid. Received: " + tag);
            }
            case  13: {
                if ("layout/activity_region_0".equals(tag)) {
                    return new RegionFragmentBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_region is invalid. Received: " + tag);
            }
            case  14: {
                if ("layout/activity_save_route_0".equals(tag)) {
                    return new ScreenBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_save_route is invalid. Received: " + tag);
            }
            case  15: {
                if ("layout/activity_settings_0".equals(tag)) {
                    return new SettingsItemsBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
            }
            case  16: {
                if ("layout/activity_spalsh_0".equals(tag)) {
                    return new ListItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_spalsh is invalid. Received: " + tag);
            }
            case  17: {
                if ("layout/activity_stories_0".equals(tag)) {
                    return new VideoHeaderBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_stories is invalid. Received: " + tag);
            }
            case  18: {
                if ("layout/activity_style_0".equals(tag)) {
                    return new RouteListBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_style is invalid. Received: " + tag);
            }
            case  19: {
                if ("layout/activity_unlock_model_0".equals(tag)) {
                    return new ListCardBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_unlock_model is invalid. Received: " + tag);
            }
            case  20: {
                if ("layout/activity_video_0".equals(tag)) {
                    return new VideoScreenBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_video is invalid. Received: " + tag);
            }
            case  21: {
                if ("layout/bottom_sheet_delete_0".equals(tag)) {
                    return new CardItemBinding2(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_delete is invalid. Received: " + tag);
            }
            case  22: {
                if ("layout/bottom_sheet_feedback_0".equals(tag)) {
                    return new RouteItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_feedback is invalid. Received: " + tag);
            }
            case  23: {
                if ("layout/bottom_sheet_location_0".equals(tag)) {
                    return new RouteInputBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_location is invalid. Received: " + tag);
            }
            case  24: {
                if ("layout/bottom_sheet_logout_0".equals(tag)) {
                    return new TitleItemBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_logout is invalid. Received: " + tag);
            }
            case  25: {
                if ("layout/bottom_sheet_notes_0".equals(tag)) {
                    return new SearchRowBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_notes is invalid. Received: " + tag);
            }
            case  26: {
                if ("layout/bottom_sheet_resolution_0".equals(tag)) {
                    return new CardIconItemBindingImpl(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_resolution is invalid. Received: " + tag);
            }
            case  27: {
                if ("layout/bottom_sheet_route_0".equals(tag)) {
                    return new StatsPanelBinding(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_route is invalid. Received: " + tag);
            }
            case  28: {
                if ("layout/bottom_sheet_signin_0".equals(tag)) {
                    return new RouteCardBinding(view);
                }
                throw new IllegalArgumentException("The tag for bottom_sheet_signin is invalid. Received: " + tag);
            }
            case  29: {
                if ("layout/bottomsheet_watermark_0".equals(tag)) {
                    return new RelativeStatsBinding(view);
                }
                throw new IllegalArgumentException("The tag for bottomsheet_watermark is invalid. Received: " + tag);
            }
            case  30: {
                if ("layout/cancel_alert_0".equals(tag)) {
                    return new CardTextBinding2(view);
                }
                throw new IllegalArgumentException("The tag for cancel_alert is invalid. Received: " + tag);
            }
            case  31: {
                if ("layout/color_dialogue_0".equals(tag)) {
                    return new ListRecyclerBinding(view);
                }
                throw new IllegalArgumentException("The tag for color_dialogue is invalid. Received: " + tag);
            }
            case  32: {
                if ("layout/congratulations_0".equals(tag)) {
                    return new RouteItemBinding2(view);
                }
                throw new IllegalArgumentException("The tag for congratulations is invalid. Received: " + tag);
            }
            case  33: {
                if ("layout/delete_layout_0".equals(tag)) {
                    return new SummaryItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for delete_layout is invalid. Received: " + tag);
            }
            case  34: {
                if ("layout/invite_model_0".equals(tag)) {
                    return new SettingsItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for invite_model is invalid. Received: " + tag);
            }
            case  35: {
                if ("layout/item_model_0".equals(tag)) {
                    return new CardDetailedBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_model is invalid. Received: " + tag);
            }
            case  36: {
                if ("layout/item_model1_0".equals(tag)) {
                    return new CardImageBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_model1 is invalid. Received: " + tag);
            }
            case  37: {
                if ("layout/item_model_pro_card_0".equals(tag)) {
                    return new CardTextBinding3(view);
                }
                throw new IllegalArgumentException("The tag for item_model_pro_card is invalid. Received: " + tag);
            }
            case  38: {
                if ("layout/item_path_0".equals(tag)) {
                    return new ThumbnailLayoutBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_path is invalid. Received: " + tag);
            }
            case  39: {
                if ("layout/item_path1_0".equals(tag)) {
                    return new ImageLayoutBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_path1 is invalid. Received: " + tag);
            }
            case  40: {
                if ("layout/item_rate_card_0".equals(tag)) {
                    return new ItemCardBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_rate_card is invalid. Received: " + tag);
            }
            case  41: {
                if ("layout/item_saved_route_0".equals(tag)) {
                    return new ItemRouteBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_saved_route is invalid. Received: " + tag);
            }
            case  42: {
                if ("layout/item_search_result_0".equals(tag)) {
                    return new ItemSettingBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_search_result is invalid. Received: " + tag);
            }
            case  43: {
                if ("layout/item_signin_0".equals(tag)) {
                    // The count passed with viewsWithIds sets the length of the returned array.
                    // Each slot is cast to the view type its layout holds, so a changed layout
                    // that puts another type there throws ClassCastException here.
                    Object[] bindings = ViewDataBinding.F(view, 3, MapCardBinding.viewsWithIds);
                    MaterialCardView cardView = (MaterialCardView) bindings[0];
                    TextView textView = (TextView) bindings[1];
                    MaterialCardView innerCardView = (MaterialCardView) bindings[2];
                    MapCardBinding binding = new MapCardBinding(view, cardView);
                    // dirtyFlags starts as -1L, every bit set, while the binding is wired to its
                    // views. It is narrowed to the binding's own initial value only after that
                    // wiring.
                    binding.dirtyFlags = -1L;
                    // The root tag is cleared only after the tag string has been matched above.
                    // Clearing it earlier would lose the value the match depends on.
                    binding.rootView.setTag(null);
                    binding.K(view);
                    // The write to dirtyFlags is made while holding the binding's own monitor. Any
                    // code that reads it under the same lock sees 1L rather than the earlier -1L.
                    synchronized (binding) {
                        // The initial value is per binding: 1L here, 2L for CardTitleBinding.
                        // Copying one case's value into another changes which flag the binding
                        // starts with.
                        binding.dirtyFlags = 1L;
                    }
                    binding.I();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for item_signin is invalid. Received: " + tag);
            }
            case  44: {
                if ("layout/item_slider_pro_0".equals(tag)) {
                    return new ToggleCardBinding(view);
                }
                throw new IllegalArgumentException("The tag for item_slider_pro is invalid. Received: " + tag);
            }
            case  45: {
                if ("layout/item_style_0".equals(tag)) {
                    // Four slots: indices 0 to 3. Only the card view is passed to the constructor;
                    // the other casts still fail fast if the layout's view types change.
                    Object[] bindings = ViewDataBinding.F(view, 4, CardTitleBinding.viewsWithIds);
                    MaterialCardView cardView = (MaterialCardView) bindings[0];
                    AppCompatImageView imageView = (AppCompatImageView) bindings[1];
                    AppCompatImageView secondImageView = (AppCompatImageView) bindings[3];
                    TextView textView = (TextView) bindings[2];
                    CardTitleBinding binding = new CardTitleBinding(view, cardView);
                    binding.dirtyFlags = -1L;
                    binding.rootView.setTag(null);
                    binding.K(view);
                    synchronized (binding) {
                        // Unlike the other bindings here, CardTitleBinding starts with 2L.
                        binding.dirtyFlags = 2L;
                    }
                    binding.I();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for item_style is invalid. Received: " + tag);
            }
            case  46: {
                if ("layout/item_style_pro_card_0".equals(tag)) {
                    // This layout is read with a slot count of 1 and no viewsWithIds table, so
                    // index 0 is the only slot and must be the ViewPager.
                    ViewPager pager = (ViewPager) ViewDataBinding.F(view, 1, null)[0];
                    PagerBinding binding = new PagerBinding(view, pager);
                    binding.dirtyFlags = -1L;
                    binding.rootView.setTag(null);
                    binding.K(view);
                    synchronized (binding) {
                        binding.dirtyFlags = 1L;
                    }
                    binding.I();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for item_style_pro_card is invalid. Received: " + tag);
            }
            case  47: {
                if ("layout/no_internet_0".equals(tag)) {
                    return new CardTextBinding(view);
                }
                throw new IllegalArgumentException("The tag for no_internet is invalid. Received: " + tag);
            }
            case  48: {
                if ("layout/pro_alert_0".equals(tag)) {
                    return new CardLabelBinding(view);
                }
                throw new IllegalArgumentException("The tag for pro_alert is invalid. Received: " + tag);
            }
            case  49: {
                if ("layout/rating_bar_0".equals(tag)) {
                    // Six slots, read out of index order. What matters is the constructor's
                    // argument order: root, [5], [4], [3], [2]. Slot 1 is cast but not passed.
                    Object[] bindings = ViewDataBinding.F(view, 6, RatingBinding.viewsWithIds);
                    RelativeLayout rootLayout = (RelativeLayout) bindings[0];
                    AppCompatTextView appCompatTextView = (AppCompatTextView) bindings[5];
                    AppCompatTextView otherAppCompatTextView = (AppCompatTextView) bindings[4];
                    EditText editText = (EditText) bindings[3];
                    RatingBar ratingBar = (RatingBar) bindings[2];
                    TextView textView = (TextView) bindings[1];
                    // The argument order must match RatingBinding's constructor. Both
                    // AppCompatTextView arguments share a type, so swapping them still compiles.
                    RatingBinding binding = new RatingBinding(view, rootLayout, appCompatTextView, otherAppCompatTextView, editText, ratingBar);
                    binding.dirtyFlags = -1L;
                    binding.rootView.setTag(null);
                    binding.K(view);
                    synchronized (binding) {
                        binding.dirtyFlags = 1L;
                    }
                    binding.I();
                    return binding;
                }
                throw new IllegalArgumentException("The tag for rating_bar is invalid. Received: " + tag);
            }
            case  50: {
                if ("layout/region_item_0".equals(tag)) {
                    return new ImageTextBinding(view);
                }
                throw new IllegalArgumentException("The tag for region_item is invalid. Received: " + tag);
            }
        }
        // Reached only for ids with no case in 1..50. b() never passes such an id, but a direct
        // caller can.
        return null;
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The base adapters mapper is the single dependency, which is why the list is sized for 1.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding b(View view, int layoutId) {
        // SparseIntArray.get returns 0 for a key it does not hold. Since 0 is never used as a
        // value, an unknown layout id fails the check below and the method returns null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only for known layouts. An unknown layout returns null even when its
            // view has no tag.
            final Object tag = view.getTag();
            // A missing tag throws a plain RuntimeException here. The IllegalArgumentException in
            // each case is only for a tag that is present but does not match.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Internal ids are handled in groups of 50
            int group = (localizedLayoutId - 1) / 50;
            // For example, internal id 1 gives (1 - 1) / 50 = 0 and id 50 gives 49 / 50 = 0, so
            // both go to the first group. Id 51 gives 50 / 50 = 1 and id 57 gives 56 / 50 = 1.
            // Values above 100 would give group 2, which has no branch and returns null.
            if(group == 0) {
                return getDataBinderForFirstGroup(localizedLayoutId, view, tag);
            }
            if(group == 1) {
                switch(localizedLayoutId) {
                    case  51: {
                        if ("layout/save_route_0".equals(tag)) {
                            // Six slots. The constructor takes root, [5], [3], [4] and [1]. Slot
                            // 2, the LinearLayout, is cast but not passed.
                            Object[] bindings = ViewDataBinding.F(view, 6, SaveRouteBinding.viewsWithIds);
                            RelativeLayout rootLayout = (RelativeLayout) bindings[0];
                            AppCompatTextView appCompatTextView = (AppCompatTextView) bindings[5];
                            EditText editText = (EditText) bindings[3];
                            AppCompatTextView otherAppCompatTextView = (AppCompatTextView) bindings[4];
                            LinearLayout linearLayout = (LinearLayout) bindings[2];
                            View innerView = (View) bindings[1];
                            SaveRouteBinding binding = new SaveRouteBinding(view, rootLayout, appCompatTextView, editText, otherAppCompatTextView, innerView);
                            binding.dirtyFlags = -1L;
                            // This case keeps the clearing of the root tag, then stores the
                            // binding on the view directly instead of calling K(view) as most
                            // other cases do.
                            binding.rootView.setTag(null);
                            // 2131362025 is the tag id under which the binding is stored on its root view
                            view.setTag(2131362025, binding);
                            synchronized (binding) {
                                binding.dirtyFlags = 1L;
                            }
                            // The last step is I(), called after dirtyFlags has been set to 1L, as
                            // in every case that builds its binding inline.
                            binding.I();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for save_route is invalid. Received: " + tag);
                    }
                    case  52: {
                        if ("layout/share_layout_0".equals(tag)) {
                            return new ShareLayoutBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for share_layout is invalid. Received: " + tag);
                    }
                    case  53: {
                        if ("layout/subscription_indian_model_0".equals(tag)) {
                            // Same six-slot shape as save_route, but only the root and slot 1
                            // reach the constructor.
                            Object[] bindings = ViewDataBinding.F(view, 6, SubscriptionIndianModelBinding.viewsWithIds);
                            AppCompatTextView appCompatTextView = (AppCompatTextView) bindings[5];
                            RelativeLayout rootLayout = (RelativeLayout) bindings[0];
                            LinearLayout linearLayout = (LinearLayout) bindings[4];
                            TextView textView = (TextView) bindings[3];
                            LinearLayout otherLinearLayout = (LinearLayout) bindings[2];
                            View innerView = (View) bindings[1];
                            SubscriptionIndianModelBinding binding = new SubscriptionIndianModelBinding(view, rootLayout, innerView);
                            binding.dirtyFlags = -1L;
                            ((RelativeLayout) binding.rootView).setTag(null);
                            // The binding is stored under the same tag id as in save_route.
                            view.setTag(2131362025, binding);
                            synchronized (binding) {
                                binding.dirtyFlags = 1L;
                            }
                            binding.I();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for subscription_indian_model is invalid. Received: " + tag);
                    }
                    case  54: {
                        if ("layout/subscription_model_0".equals(tag)) {
                            Object[] bindings = ViewDataBinding.F(view, 6, SubscriptionModelBinding.viewsWithIds);
                            RelativeLayout rootLayout = (RelativeLayout) bindings[0];
                            AppCompatTextView appCompatTextView = (AppCompatTextView) bindings[5];
                            LinearLayout linearLayout = (LinearLayout) bindings[4];
                            TextView textView = (TextView) bindings[3];
                            LinearLayout otherLinearLayout = (LinearLayout) bindings[2];
                            View innerView = (View) bindings[1];
                            // Argument order here is slot 1, slot 4, root, slot 5. It differs from
                            // the slot order and from the neighbouring subscription layout, so it
                            // must follow SubscriptionModelBinding's constructor.
                            SubscriptionModelBinding binding = new SubscriptionModelBinding(view, innerView, linearLayout, rootLayout, appCompatTextView);
                            binding.dirtyFlags = -1L;
                            binding.rootView.setTag(null);
                            view.setTag(2131362025, binding);
                            synchronized (binding) {
                                binding.dirtyFlags = 1L;
                            }
                            binding.I();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for subscription_model is invalid. Received: " + tag);
                    }
                    case  55: {
                        if ("layout/tutorial_drag_0".equals(tag)) {
                            return new TutorialDragBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for tutorial_drag is invalid. Received: " + tag);
                    }
                    case  56: {
                        if ("layout/tutorial_hold_0".equals(tag)) {
                            return new TutorialHoldBinding(view);
                        }
                        throw new IllegalArgumentException("The tag for tutorial_hold is invalid. Received: " + tag);
                    }
                    case  57: {
                        if ("layout/tutorial_tap_0".equals(tag)) {
                            // Four slots. The root at index 0 must be a ConstraintLayout, because
                            // its tag is cleared through that cast below.
                            Object[] bindings = ViewDataBinding.F(view, 4, TutorialTapBinding.viewsWithIds);
                            LottieAnimationView animationView = (LottieAnimationView) bindings[2];
                            LinearLayout linearLayout = (LinearLayout) bindings[3];
                            TextView textView = (TextView) bindings[1];
                            // The binding is built from 0, the view and null, without any of the
                            // slots read above.
                            TutorialTapBinding binding = new TutorialTapBinding(0, view, null);
                            binding.dirtyFlags = -1L;
                            ((ConstraintLayout) bindings[0]).setTag(null);
                            // K(view) is called only after the root tag has been cleared, the same
                            // order as the other cases that call it.
                            binding.K(view);
                            synchronized (binding) {
                                binding.dirtyFlags = 1L;
                            }
                            binding.I();
                            return binding;
                        }
                        throw new IllegalArgumentException("The tag for tutorial_tap is invalid. Received: " + tag);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public final ViewDataBinding c(View[] views, int layoutId) {
        // An empty array returns null before any lookup, so views[0] below is always in range.
        if(views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        // Only known layouts have their first view's tag checked. A null tag throws, as in b().
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Every path that does not throw reaches this return, so the method yields null for all
        // inputs that pass the checks.
        return null;
    }
}
