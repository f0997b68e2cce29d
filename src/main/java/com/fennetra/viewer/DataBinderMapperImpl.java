/*
 * Turns a layout resource id and the view inflated from that layout into the matching
 * ViewDataBinding subclass, as a DataBinderMapper for the Android data binding library.
 * getDataBinder looks the resource id up in LAYOUT_ID_LOOKUP to get a dense index from 1 to 153.
 * It then requires the view to carry a tag and routes indexes 1 to 50 to createBindingFirstGroup,
 * 51 to 100 to createBindingSecondGroup, and 101 to 153 to two inline switches. Each case accepts
 * one exact tag string (three for activity_invite_user) and otherwise throws
 * IllegalArgumentException. A case either passes the view to a one-argument constructor, or reads
 * typed slots from ViewDataBinding.h, builds the binding, sets its flag word to -1L and finishes
 * with k(view) or a keyed setTag, then f(). The LAYOUT_* constants and the literal case numbers
 * must equal the values the static block stores, or a layout reaches the wrong case.
 */
package com.fennetra.viewer;

import app.ui.binding.ActionButtonsBinding;
import app.ui.binding.ActivityContext;
import app.ui.binding.ActivityMainBinding;
import app.ui.binding.ActivitySettingsBinding;
import app.ui.binding.AppBarScrollBindingImpl;
import app.ui.binding.AudioPlayerBinding;
import app.ui.binding.AvatarBinding;
import app.ui.binding.BadgeBinding;
import app.ui.binding.BannerBinding;
import app.ui.binding.ButtonBarBinding;
import app.ui.binding.CardHeaderBaseBinding;
import app.ui.binding.CardHeaderBinding;
import app.ui.binding.ChatListScreenBinding;
import app.ui.binding.CheckRowBinding;
import app.ui.binding.CheckableOptionsBindingImpl;
import app.ui.binding.ChipRowBinding;
import app.ui.binding.ConnectionPanelBinding;
import app.ui.binding.ContentCardBinding;
import app.ui.binding.CounterBinding;
import app.ui.binding.CounterPanelBinding;
import app.ui.binding.DashboardBinding;
import app.ui.binding.DetailGridBinding;
import app.ui.binding.DetailPanelBinding;
import app.ui.binding.DialogMoveComputerBinding;
import app.ui.binding.DialogTextBinding;
import app.ui.binding.DualTextRowBindingImpl;
import app.ui.binding.EditProfileBinding;
import app.ui.binding.EmptyBinding;
import app.ui.binding.EmptyStateBinding;
import app.ui.binding.FileAccessProgressBinding;
import app.ui.binding.FileListBinding;
import app.ui.binding.FileListBindingImpl;
import app.ui.binding.FileSelectionBindingImpl;
import app.ui.binding.FileUploadScreenBinding;
import app.ui.binding.FormBinding;
import app.ui.binding.FormFieldsBinding;
import app.ui.binding.FormFieldsBindingImpl;
import app.ui.binding.FormWithLoaderBinding;
import app.ui.binding.FragmentLoginBinding;
import app.ui.binding.FragmentMoveComputerBinding;
import app.ui.binding.GalleryBinding;
import app.ui.binding.HeaderBinding2;
import app.ui.binding.HomeActivityBinding;
import app.ui.binding.HostItemBinding;
import app.ui.binding.IconLabelBaseBinding;
import app.ui.binding.IconLabelBinding;
import app.ui.binding.IconRowBinding;
import app.ui.binding.ImageGridBinding;
import app.ui.binding.ImageRowBinding2;
import app.ui.binding.ImageStripBinding;
import app.ui.binding.ImageTextBindingImpl;
import app.ui.binding.ImageTextItemBinding;
import app.ui.binding.ImageTextItemBinding2;
import app.ui.binding.ImageTextRowBinding;
import app.ui.binding.ImageTextSubBinding;
import app.ui.binding.ImageTileBinding;
import app.ui.binding.IncludeFileAccessToolbarBinding;
import app.ui.binding.InputDialogBinding;
import app.ui.binding.InputFormBinding;
import app.ui.binding.InputWithLoaderBinding;
import app.ui.binding.ItemCardBinding;
import app.ui.binding.ItemFileAccessMoreOptionBinding;
import app.ui.binding.ItemHeaderBindingImpl;
import app.ui.binding.ItemRowBinding;
import app.ui.binding.LabelPairBinding;
import app.ui.binding.LayoutFileAccessDownloadOrDeleteBarBinding;
import app.ui.binding.LayoutGroupDetailBinding;
import app.ui.binding.LevelBinding;
import app.ui.binding.ListContentBinding;
import app.ui.binding.ListItemBinding2;
import app.ui.binding.ListItemDetailBinding;
import app.ui.binding.LoaderBindingImpl;
import app.ui.binding.LoaderPanelBinding;
import app.ui.binding.MainScreenBinding2;
import app.ui.binding.MainScreenBindingImpl;
import app.ui.binding.MenuBindingImpl;
import app.ui.binding.MenuGridVariantBinding;
import app.ui.binding.MenuListBinding;
import app.ui.binding.OnboardingBindingImpl;
import app.ui.binding.OverlayBinding;
import app.ui.binding.PhotoItemBinding;
import app.ui.binding.PlaceholderBinding;
import app.ui.binding.PlainBinding;
import app.ui.binding.PlayerBinding;
import app.ui.binding.ProfileBinding;
import app.ui.binding.ProgressItemBindingImpl;
import app.ui.binding.ProgressPanelBinding;
import app.ui.binding.ProgressToolbarBinding;
import app.ui.binding.QuestionBinding;
import app.ui.binding.RadioCheckBinding;
import app.ui.binding.RadioOptionBindingImpl;
import app.ui.binding.RadioOptionsBinding;
import app.ui.binding.RadioRowBinding;
import app.ui.binding.RecyclerBinding;
import app.ui.binding.RecyclerBindingImpl;
import app.ui.binding.RecyclerCounterBinding;
import app.ui.binding.RecyclerListBinding;
import app.ui.binding.RecyclerListBinding2;
import app.ui.binding.RecyclerPanelBinding2;
import app.ui.binding.RecyclerPanelBindingImpl;
import app.ui.binding.RecyclerPanelBindingImpl2;
import app.ui.binding.RecyclerToolbarBinding;
import app.ui.binding.RecyclerWithTitleBinding;
import app.ui.binding.RelativeLabelItemBinding;
import app.ui.binding.RelativeLayoutBinding;
import app.ui.binding.RelativeTextItemBinding;
import app.ui.binding.ResponsiveImageItemBinding;
import app.ui.binding.ScrollFormBinding;
import app.ui.binding.SearchBarBindingImpl;
import app.ui.binding.SearchFieldBinding2;
import app.ui.binding.SearchFieldBinding3;
import app.ui.binding.SearchFragmentBinding;
import app.ui.binding.SeekBarCardBinding;
import app.ui.binding.SeekBarRowBinding;
import app.ui.binding.SeekImageBinding;
import app.ui.binding.SeekListBinding;
import app.ui.binding.SelectableItemBinding;
import app.ui.binding.SelectionBindingImpl;
import app.ui.binding.SessionMenuBinding;
import app.ui.binding.SessionViewBindingImpl;
import app.ui.binding.SettingsItemBinding;
import app.ui.binding.ShareFilesSettingsBinding;
import app.ui.binding.SignInFormBinding;
import app.ui.binding.SimpleItemBinding;
import app.ui.binding.SingleTitleItemBinding;
import app.ui.binding.SingleViewBinding;
import app.ui.binding.StatusPanelBindingImpl;
import app.ui.binding.SummaryItemBinding;
import app.ui.binding.SwitchBinding;
import app.ui.binding.SwitchListBinding;
import app.ui.binding.SwitchPanelBinding;
import app.ui.binding.SwitchRowBindingImpl;
import app.ui.binding.TabLayoutBinding;
import app.ui.binding.TextFieldLoaderBinding;
import app.ui.binding.TextItemBinding;
import app.ui.binding.TextListBinding;
import app.ui.binding.TextPanelBinding;
import app.ui.binding.TextPanelBinding2;
import app.ui.binding.TextRowBindingImpl;
import app.ui.binding.ThreeTextItemBinding;
import app.ui.binding.TileBinding;
import app.ui.binding.TitleTextWithIconBinding;
import app.ui.binding.ToolbarBinding;
import app.ui.binding.ToolbarContainerBinding2;
import app.ui.binding.ToolbarContentBinding;
import app.ui.binding.ToolbarDialogBindingImpl;
import app.ui.binding.ToolbarEditBindingImpl;
import app.ui.binding.ToolbarOnlyBinding;
import app.ui.binding.ToolbarPanelBinding;
import app.ui.binding.ToolbarWithListBinding;
import app.ui.binding.TwoFieldFormBinding;
import app.ui.binding.TwoLabelBindingImpl;
import app.ui.binding.ViewPagerItemBinding;
import app.ui.binding.ViewStateBinding;
import app.ui.binding.WaveLoaderBindingBase;
import app.ui.binding.WaveLoaderBindingImpl;
import app.ui.binding.WaveLoaderPanelBinding;
import app.ui.binding.WaveLoaderPanelBindingImpl;
import app.ui.binding.WebViewBindingImpl;
import app.ui.binding.WebViewScreenBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;
import androidx.privacysandbox.ads.adservices.java.internal.a_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennetra.viewer.utils.loader.WaveLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no per-instance state. The only shared data is the static LAYOUT_ID_LOOKUP table, filled
 * once when the class loads and afterwards only read, by both getDataBinder overloads. The two
 * group helpers are public and static, so code outside this mapper can call them directly. Such a
 * caller must pass an index from the table, not a resource id. Because the table is never written
 * after the static block, concurrent getDataBinder calls read the same fixed mapping.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Named indexes used as switch labels. Each value must equal the index the static block stores
     * for the same layout. For example, LAYOUT_FRAGMENTFTLOCAL is 67, and 67 is the value stored
     * for key 2131492980. If a constant and the table disagree, that resource id lands in a
     * neighbouring case, whose exact tag test then throws IllegalArgumentException, or it falls to
     * a default that returns null. Java only accepts these as case labels because they are static
     * final ints with constant initialisers.
     */
    private static final int LAYOUT_FRAGMENTFTLOCAL = 67;

    private static final int LAYOUT_FRAGMENTFTREMOTE = 68;

    private static final int LAYOUT_FRAGMENTHELPANSWER = 69;

    private static final int LAYOUT_FRAGMENTHELPQUESTIONS = 70;

    private static final int LAYOUT_FRAGMENTLOGIN = 71;

    private static final int LAYOUT_FRAGMENTMOVECOMPUTER = 72;

    private static final int LAYOUT_FRAGMENTSETTINGS = 73;

    private static final int LAYOUT_FRAGMENTSETTINGSHD = 74;

    private static final int LAYOUT_FRAGMENTSHAREFILES = 75;

    private static final int LAYOUT_FRAGMENTSIGNUP = 76;

    private static final int LAYOUT_FRAGMENTSSO = 77;

    private static final int LAYOUT_FRAGMENTWHITEBOARD = 78;

    private static final int LAYOUT_FRAGMENTWHITEBOARDTAB = 79;

    /**
     * Constants continue in steps of one from 67 through 106. Each one is used as a case label in
     * createBindingSecondGroup up to 100, and in the inline group-2 switch of getDataBinder from
     * 101 on.
     */
    private static final int LAYOUT_ITEMAUTOCLOSEOPTION = 80;

    private static final int LAYOUT_ITEMBOTTOMBARHEADING = 81;

    private static final int LAYOUT_ITEMBOTTOMBARSEPARATOR = 82;

    private static final int LAYOUT_ITEMBOTTOMBARTYPEARROW = 83;

    private static final int LAYOUT_ITEMBOTTOMBARTYPEIMAGE = 84;

    private static final int LAYOUT_ITEMBOTTOMBARTYPEMONITORNAME = 85;

    private static final int LAYOUT_ITEMBOTTOMBARTYPERADIOBUTTON = 86;

    private static final int LAYOUT_ITEMBOTTOMBARTYPERESOLUTION = 87;

    private static final int LAYOUT_ITEMBOTTOMBARTYPESIDETEXT = 88;

    private static final int LAYOUT_ITEMBOTTOMBARTYPESWITCH = 89;

    private static final int LAYOUT_ITEMBOTTOMBARTYPESWITCHMONITOR = 90;

    private static final int LAYOUT_ITEMBOTTOMBARTYPETOUCHMODE = 91;

    private static final int LAYOUT_ITEMBOTTOMDIALOGSEPARATOR = 92;

    private static final int LAYOUT_ITEMBREADCRUMB = 93;

    private static final int LAYOUT_ITEMCHATRECEIVEDMESSAGE = 94;

    private static final int LAYOUT_ITEMCHATSENDMESSAGE = 95;

    private static final int LAYOUT_ITEMCOMMENTS = 96;

    private static final int LAYOUT_ITEMCOMMENTSRECEIVED = 97;

    private static final int LAYOUT_ITEMDRAWERCONTENT = 98;

    private static final int LAYOUT_ITEMFILEACCESSLIST = 99;

    private static final int LAYOUT_ITEMFILEACCESSMOREOPTION = 100;

    private static final int LAYOUT_ITEMFILTER = 101;

    private static final int LAYOUT_ITEMFILTEROPTIONS = 102;

    private static final int LAYOUT_ITEMFT = 103;

    private static final int LAYOUT_ITEMGROUP = 104;

    private static final int LAYOUT_ITEMGROUPMOREOPTIONS = 105;

    private static final int LAYOUT_ITEMHELP = 106;

    /**
     * The constants jump from 106 to 108. Index 107 has no named constant and is matched by the
     * bare literal case 107 in getDataBinder. Renumbering either the constant or the literal
     * without the table breaks the item_hint mapping.
     */
    private static final int LAYOUT_ITEMHOSTLIST = 108;

    private static final int LAYOUT_ITEMHOSTLISTCONTENT = 109;

    private static final int LAYOUT_ITEMHOSTOPTIONS = 110;

    /**
     * Another jump, from 110 to 113. Indexes 111 and 112 are matched as literals in the inline
     * group-2 switch. The same holds for 114 through 123, which come before the next constant,
     * 124.
     */
    private static final int LAYOUT_ITEMRADIOBUTTONSELECTION = 113;

    private static final int LAYOUT_ITEMWHITEBOARDPENCOLORS = 124;

    private static final int LAYOUT_ITEMWHITEBOARDTABCOLORS = 125;

    private static final int LAYOUT_ITEMWHITEBOARDTABSHAPES = 126;

    /**
     * 127 is skipped before this constant and appears only as a literal case for
     * layout_bottom_toolbar. From 128 to 153 every index has a named constant again.
     */
    private static final int LAYOUT_LAYOUTBUTTONCOMMENTSWAVELOADER = 128;

    private static final int LAYOUT_LAYOUTBUTTONWAVELOADER = 129;

    private static final int LAYOUT_LAYOUTCHATEDITFIELD = 130;

    private static final int LAYOUT_LAYOUTFILEACCESSDOWNLOADORDELETEBAR = 131;

    private static final int LAYOUT_LAYOUTFILEACCESSDOWNLOADPROGRESSBAR = 132;

    private static final int LAYOUT_LAYOUTFILEACCESSSELECTEDFILES = 133;

    private static final int LAYOUT_LAYOUTFILEACCESSUPLOADBAR = 134;

    private static final int LAYOUT_LAYOUTFILEACCESSUPLOADPROGRESSBAR = 135;

    private static final int LAYOUT_LAYOUTFILESSELECTEDSTRIP = 136;

    private static final int LAYOUT_LAYOUTFREETRAILBANNER = 137;

    private static final int LAYOUT_LAYOUTFTHINT = 138;

    private static final int LAYOUT_LAYOUTFUNCTIONALKEYBOARD = 139;

    private static final int LAYOUT_LAYOUTGEARICON = 140;

    private static final int LAYOUT_LAYOUTHINTVIEWPAGER = 141;

    private static final int LAYOUT_LAYOUTHOMECONTAINER = 142;

    private static final int LAYOUT_LAYOUTKEYBOARDARROWKEYS = 143;

    private static final int LAYOUT_LAYOUTMOBILENAVIGATIONBUTTONS = 144;

    private static final int LAYOUT_LAYOUTMOUSEBUTTONS = 145;

    private static final int LAYOUT_LAYOUTSCROLLICON = 146;

    private static final int LAYOUT_LAYOUTSEARCHBAR = 147;

    private static final int LAYOUT_LAYOUTSESSIONLOADER = 148;

    private static final int LAYOUT_LAYOUTSHAREFILESADDITIONALSETTINGS = 149;

    private static final int LAYOUT_LAYOUTTOOLBAR = 150;

    private static final int LAYOUT_LAYOUTTOOLBARDIALOGVIEW = 151;

    private static final int LAYOUT_LAYOUTTOOLBARFUNCTIONALKEYS = 152;

    /**
     * The highest index. It equals the capacity passed to LAYOUT_ID_LOOKUP and the last value the
     * static block stores. Its group is (153 - 1) / 50 = 3, so it is handled in the last inline
     * switch together with 151 and 152.
     */
    private static final int LAYOUT_LAYOUTTOOLBARNEW = 153;

    // Maps layout resource ids to binding indexes 1..153.
    public static final SparseIntArray LAYOUT_ID_LOOKUP = new SparseIntArray(153);

    static {
        // Keys are layout resource ids and values are dense indexes starting at 1.
        // SparseIntArray.get returns 0 for a missing key, and getDataBinder treats 0 as "not
        // handled here", so no entry may ever store 0. The keys are added in ascending order,
        // which lets SparseIntArray append each entry at the end rather than shift earlier ones. A
        // new layout must receive an index that is not already taken and a matching case in the
        // right group.
        LAYOUT_ID_LOOKUP.put(2131492892, 1);
        LAYOUT_ID_LOOKUP.put(2131492893, 2);
        LAYOUT_ID_LOOKUP.put(2131492894, 3);
        LAYOUT_ID_LOOKUP.put(2131492895, 4);
        LAYOUT_ID_LOOKUP.put(2131492896, 5);
        LAYOUT_ID_LOOKUP.put(2131492897, 6);
        LAYOUT_ID_LOOKUP.put(2131492898, 7);
        LAYOUT_ID_LOOKUP.put(2131492899, 8);
        LAYOUT_ID_LOOKUP.put(2131492900, 9);
        LAYOUT_ID_LOOKUP.put(2131492901, 10);
        LAYOUT_ID_LOOKUP.put(2131492902, 11);
        LAYOUT_ID_LOOKUP.put(2131492903, 12);
        LAYOUT_ID_LOOKUP.put(2131492904, 13);
        LAYOUT_ID_LOOKUP.put(2131492905, 14);
        LAYOUT_ID_LOOKUP.put(2131492906, 15);
        LAYOUT_ID_LOOKUP.put(2131492907, 16);
        LAYOUT_ID_LOOKUP.put(2131492908, 17);
        LAYOUT_ID_LOOKUP.put(2131492909, 18);
        LAYOUT_ID_LOOKUP.put(2131492910, 19);
        // The keys jump from 2131492910 to 2131492913 while the values go on from 19 to 20. The
        // values count entries and are not offsets from a base id. A resource id in such a gap,
        // such as 2131492911, is absent, maps to 0, and makes getDataBinder return null.
        LAYOUT_ID_LOOKUP.put(2131492913, 20);
        LAYOUT_ID_LOOKUP.put(2131492930, 21);
        LAYOUT_ID_LOOKUP.put(2131492931, 22);
        LAYOUT_ID_LOOKUP.put(2131492932, 23);
        LAYOUT_ID_LOOKUP.put(2131492933, 24);
        LAYOUT_ID_LOOKUP.put(2131492934, 25);
        LAYOUT_ID_LOOKUP.put(2131492935, 26);
        LAYOUT_ID_LOOKUP.put(2131492936, 27);
        LAYOUT_ID_LOOKUP.put(2131492937, 28);
        LAYOUT_ID_LOOKUP.put(2131492938, 29);
        LAYOUT_ID_LOOKUP.put(2131492939, 30);
        LAYOUT_ID_LOOKUP.put(2131492940, 31);
        LAYOUT_ID_LOOKUP.put(2131492941, 32);
        LAYOUT_ID_LOOKUP.put(2131492942, 33);
        LAYOUT_ID_LOOKUP.put(2131492943, 34);
        LAYOUT_ID_LOOKUP.put(2131492944, 35);
        LAYOUT_ID_LOOKUP.put(2131492945, 36);
        LAYOUT_ID_LOOKUP.put(2131492946, 37);
        LAYOUT_ID_LOOKUP.put(2131492947, 38);
        LAYOUT_ID_LOOKUP.put(2131492948, 39);
        LAYOUT_ID_LOOKUP.put(2131492949, 40);
        LAYOUT_ID_LOOKUP.put(2131492950, 41);
        LAYOUT_ID_LOOKUP.put(2131492951, 42);
        LAYOUT_ID_LOOKUP.put(2131492952, 43);
        LAYOUT_ID_LOOKUP.put(2131492953, 44);
        LAYOUT_ID_LOOKUP.put(2131492954, 45);
        LAYOUT_ID_LOOKUP.put(2131492955, 46);
        LAYOUT_ID_LOOKUP.put(2131492956, 47);
        LAYOUT_ID_LOOKUP.put(2131492957, 48);
        LAYOUT_ID_LOOKUP.put(2131492958, 49);
        LAYOUT_ID_LOOKUP.put(2131492959, 50);
        // Another gap: key 2131492960 is skipped while the values go from 50 to 51. This is also
        // where the first helper's range ends. Index 51 is the first one createBindingSecondGroup
        // handles, since (51 - 1) / 50 = 1.
        LAYOUT_ID_LOOKUP.put(2131492961, 51);
        LAYOUT_ID_LOOKUP.put(2131492962, 52);
        LAYOUT_ID_LOOKUP.put(2131492963, 53);
        LAYOUT_ID_LOOKUP.put(2131492964, 54);
        LAYOUT_ID_LOOKUP.put(2131492965, 55);
        LAYOUT_ID_LOOKUP.put(2131492966, 56);
        LAYOUT_ID_LOOKUP.put(2131492967, 57);
        LAYOUT_ID_LOOKUP.put(2131492968, 58);
        LAYOUT_ID_LOOKUP.put(2131492970, 59);
        LAYOUT_ID_LOOKUP.put(2131492971, 60);
        LAYOUT_ID_LOOKUP.put(2131492972, 61);
        LAYOUT_ID_LOOKUP.put(2131492974, 62);
        LAYOUT_ID_LOOKUP.put(2131492976, 63);
        LAYOUT_ID_LOOKUP.put(2131492977, 64);
        LAYOUT_ID_LOOKUP.put(2131492978, 65);
        LAYOUT_ID_LOOKUP.put(2131492979, 66);
        // From this entry on, the stored values 67 to 106 must match the LAYOUT_* constants used
        // as case labels. For example, 2131492984 must keep mapping to 71, the value of
        // LAYOUT_FRAGMENTLOGIN.
        LAYOUT_ID_LOOKUP.put(2131492980, 67);
        LAYOUT_ID_LOOKUP.put(2131492981, 68);
        LAYOUT_ID_LOOKUP.put(2131492982, 69);
        LAYOUT_ID_LOOKUP.put(2131492983, 70);
        LAYOUT_ID_LOOKUP.put(2131492984, 71);
        LAYOUT_ID_LOOKUP.put(2131492985, 72);
        LAYOUT_ID_LOOKUP.put(2131492986, 73);
        LAYOUT_ID_LOOKUP.put(2131492987, 74);
        LAYOUT_ID_LOOKUP.put(2131492988, 75);
        LAYOUT_ID_LOOKUP.put(2131492989, 76);
        LAYOUT_ID_LOOKUP.put(2131492990, 77);
        LAYOUT_ID_LOOKUP.put(2131492991, 78);
        LAYOUT_ID_LOOKUP.put(2131492992, 79);
        // The keys skip 2131492993 and 2131492994 while the values go from 79 to 80. Those two ids
        // return 0 from the lookup.
        LAYOUT_ID_LOOKUP.put(2131492995, 80);
        LAYOUT_ID_LOOKUP.put(2131492996, 81);
        LAYOUT_ID_LOOKUP.put(2131492997, 82);
        LAYOUT_ID_LOOKUP.put(2131492998, 83);
        LAYOUT_ID_LOOKUP.put(2131492999, 84);
        LAYOUT_ID_LOOKUP.put(2131493000, 85);
        LAYOUT_ID_LOOKUP.put(2131493001, 86);
        LAYOUT_ID_LOOKUP.put(2131493002, 87);
        LAYOUT_ID_LOOKUP.put(2131493003, 88);
        LAYOUT_ID_LOOKUP.put(2131493004, 89);
        LAYOUT_ID_LOOKUP.put(2131493005, 90);
        LAYOUT_ID_LOOKUP.put(2131493006, 91);
        LAYOUT_ID_LOOKUP.put(2131493007, 92);
        LAYOUT_ID_LOOKUP.put(2131493008, 93);
        LAYOUT_ID_LOOKUP.put(2131493009, 94);
        LAYOUT_ID_LOOKUP.put(2131493010, 95);
        // The keys skip 2131493011 and 2131493012 between values 95 and 96. A further single gap
        // at 2131493015 follows two entries later.
        LAYOUT_ID_LOOKUP.put(2131493013, 96);
        LAYOUT_ID_LOOKUP.put(2131493014, 97);
        LAYOUT_ID_LOOKUP.put(2131493016, 98);
        LAYOUT_ID_LOOKUP.put(2131493017, 99);
        LAYOUT_ID_LOOKUP.put(2131493018, 100);
        LAYOUT_ID_LOOKUP.put(2131493019, 101);
        LAYOUT_ID_LOOKUP.put(2131493020, 102);
        LAYOUT_ID_LOOKUP.put(2131493021, 103);
        LAYOUT_ID_LOOKUP.put(2131493022, 104);
        LAYOUT_ID_LOOKUP.put(2131493023, 105);
        LAYOUT_ID_LOOKUP.put(2131493024, 106);
        // Value 107 has no LAYOUT_* constant. The literal case 107 in getDataBinder's group-2
        // switch must stay in step with this entry.
        LAYOUT_ID_LOOKUP.put(2131493025, 107);
        LAYOUT_ID_LOOKUP.put(2131493026, 108);
        LAYOUT_ID_LOOKUP.put(2131493027, 109);
        LAYOUT_ID_LOOKUP.put(2131493028, 110);
        LAYOUT_ID_LOOKUP.put(2131493029, 111);
        LAYOUT_ID_LOOKUP.put(2131493030, 112);
        LAYOUT_ID_LOOKUP.put(2131493031, 113);
        LAYOUT_ID_LOOKUP.put(2131493032, 114);
        LAYOUT_ID_LOOKUP.put(2131493033, 115);
        LAYOUT_ID_LOOKUP.put(2131493034, 116);
        LAYOUT_ID_LOOKUP.put(2131493035, 117);
        LAYOUT_ID_LOOKUP.put(2131493036, 118);
        LAYOUT_ID_LOOKUP.put(2131493037, 119);
        LAYOUT_ID_LOOKUP.put(2131493038, 120);
        LAYOUT_ID_LOOKUP.put(2131493039, 121);
        LAYOUT_ID_LOOKUP.put(2131493040, 122);
        LAYOUT_ID_LOOKUP.put(2131493041, 123);
        LAYOUT_ID_LOOKUP.put(2131493042, 124);
        LAYOUT_ID_LOOKUP.put(2131493043, 125);
        LAYOUT_ID_LOOKUP.put(2131493044, 126);
        LAYOUT_ID_LOOKUP.put(2131493045, 127);
        LAYOUT_ID_LOOKUP.put(2131493046, 128);
        LAYOUT_ID_LOOKUP.put(2131493047, 129);
        LAYOUT_ID_LOOKUP.put(2131493048, 130);
        LAYOUT_ID_LOOKUP.put(2131493049, 131);
        LAYOUT_ID_LOOKUP.put(2131493050, 132);
        LAYOUT_ID_LOOKUP.put(2131493051, 133);
        LAYOUT_ID_LOOKUP.put(2131493052, 134);
        LAYOUT_ID_LOOKUP.put(2131493053, 135);
        LAYOUT_ID_LOOKUP.put(2131493054, 136);
        LAYOUT_ID_LOOKUP.put(2131493055, 137);
        LAYOUT_ID_LOOKUP.put(2131493056, 138);
        LAYOUT_ID_LOOKUP.put(2131493057, 139);
        LAYOUT_ID_LOOKUP.put(2131493058, 140);
        LAYOUT_ID_LOOKUP.put(2131493059, 141);
        LAYOUT_ID_LOOKUP.put(2131493060, 142);
        LAYOUT_ID_LOOKUP.put(2131493061, 143);
        LAYOUT_ID_LOOKUP.put(2131493062, 144);
        LAYOUT_ID_LOOKUP.put(2131493063, 145);
        LAYOUT_ID_LOOKUP.put(2131493064, 146);
        LAYOUT_ID_LOOKUP.put(2131493065, 147);
        LAYOUT_ID_LOOKUP.put(2131493066, 148);
        LAYOUT_ID_LOOKUP.put(2131493067, 149);
        // The keys jump from 2131493067 to 2131493071 while the values go from 149 to 150. Ids
        // 2131493068 through 2131493070 return 0, and getDataBinder returns null for them.
        LAYOUT_ID_LOOKUP.put(2131493071, 150);
        LAYOUT_ID_LOOKUP.put(2131493072, 151);
        LAYOUT_ID_LOOKUP.put(2131493073, 152);
        // Last entry. Its value 153 is the largest stored, which keeps every group number in
        // getDataBinder between 0 and 3.
        LAYOUT_ID_LOOKUP.put(2131493074, 153);
    }

    /**
     * Builds bindings for indexes 1 to 50. The parameter named layoutId receives the index from
     * LAYOUT_ID_LOOKUP, not a resource id. A raw resource id matches no case and returns null from
     * default. Only getDataBinder rejects a null tag with RuntimeException; when this method is
     * called directly, a null tag makes equals return false and the case throws
     * IllegalArgumentException. Each case declares its locals inside its own if block, so the
     * repeated names bindings and binding do not clash in the shared switch body.
     */
    public static ViewDataBinding createBindingFirstGroup(int layoutId, View view, Object tag) {
        switch (layoutId) {
            case 1:
                if ("layout/activity_attened_access_0".equals(tag)) {
                    // Construction for this layout is entirely inside ToolbarContentBinding's
                    // one-argument constructor. No slot array is read and no flag word is set in
                    // this method, so any checks on the layout's view types happen in that
                    // constructor, not here.
                    return new ToolbarContentBinding(view);
                }
                // The received tag and a fixed message prefix are passed to a_2.h, and its result
                // becomes the exception message. Every failure branch in the file has this shape
                // with its own layout name, so the message identifies which case rejected the tag.
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_attened_access is invalid. Received: "));
            case 2:
                if ("layout/activity_command_utility_0".equals(tag)) {
                    Object viewIds = MainScreenBindingImpl.VIEW_IDS;
                    // Nine slots, indexes 0 to 8, are read from the returned array. Each cast
                    // checks the expected widget class, so if the layout changes a view's class,
                    // this case fails with ClassCastException before any binding exists. The
                    // constructor takes slots in the order 8, 7, 6, 4, 5, 0, 1, 3, which is
                    // neither slot order nor cast order. Its parameter list fixes that order.
                    Object[] bindings = ViewDataBinding.h(view, 9, null, MainScreenBindingImpl.VIEW_IDS);
                    AppCompatImageView image8 = (AppCompatImageView) bindings[8];
                    AppCompatAutoCompleteTextView autoComplete7 = (AppCompatAutoCompleteTextView) bindings[7];
                    RecyclerView recycler6 = (RecyclerView) bindings[6];
                    RecyclerView recycler4 = (RecyclerView) bindings[4];
                    LinearLayout layout5 = (LinearLayout) bindings[5];
                    RelativeLayout layout0 = (RelativeLayout) bindings[0];
                    Toolbar toolbar1 = (Toolbar) bindings[1];
                    TextView text3 = (TextView) bindings[3];
                    TextView text2 = (TextView) bindings[2];
                    MainScreenBindingImpl binding = new MainScreenBindingImpl(null, view, image8, autoComplete7, recycler6, recycler4, layout5, layout0, toolbar1, text3);
                    // The flag word is set to -1L, with all 64 bits set, after construction and
                    // before k and f run. Every slot-reading case repeats this step on its class's
                    // own flag field, named dirtyFlags or mDirtyFlags.
                    binding.dirtyFlags = -1L;
                    // The tag cleared here is reached through the label6 field, so it depends on
                    // the constructor having stored a view there. A null field would throw
                    // NullPointerException at this point.
                    binding.label6.setTag(null);
                    // The non-keyed cases end with k(view) and then f(), in that order. The cases
                    // that store the binding with the keyed setTag call f() without k(view).
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_command_utility is invalid. Received: "));
            case 3:
                if ("layout/activity_comments_0".equals(tag)) {
                    Object viewIds = MainScreenBinding2.viewIdMap;
                    // Twelve slots, 0 to 11. SwipeRefreshLayout sits at 10 and RecyclerView at 11.
                    // The constructor order is 9, 8, 4, 6, 10, 0, 11, 1, 5, 3. Slots 6 and 7 are
                    // both layouts, but 6 must be a LinearLayoutCompat and 7 a RelativeLayout.
                    Object[] bindings = ViewDataBinding.h(view, 12, null, MainScreenBinding2.viewIdMap);
                    AppCompatImageView image9 = (AppCompatImageView) bindings[9];
                    AppCompatEditText edit8 = (AppCompatEditText) bindings[8];
                    AppCompatImageView image4 = (AppCompatImageView) bindings[4];
                    RelativeLayout layout7 = (RelativeLayout) bindings[7];
                    LinearLayoutCompat layout6 = (LinearLayoutCompat) bindings[6];
                    SwipeRefreshLayout refresh10 = (SwipeRefreshLayout) bindings[10];
                    RelativeLayout layout0 = (RelativeLayout) bindings[0];
                    RecyclerView recycler11 = (RecyclerView) bindings[11];
                    Toolbar toolbar1 = (Toolbar) bindings[1];
                    TextView text5 = (TextView) bindings[5];
                    TextView text3 = (TextView) bindings[3];
                    TextView text2 = (TextView) bindings[2];
                    MainScreenBinding2 binding = new MainScreenBinding2(null, view, image9, edit8, image4, layout6, refresh10, layout0, recycler11, toolbar1, text5, text3);
                    // MainScreenBinding2 names its flag word mDirtyFlags, while
                    // MainScreenBindingImpl in the previous case uses dirtyFlags. When a case is
                    // copied, it must use the field of the class it actually builds, or it does
                    // not compile.
                    binding.mDirtyFlags = -1L;
                    binding.label6.setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_comments is invalid. Received: "));
            case 4:
                if ("layout/activity_feedback_0".equals(tag)) {
                    // Same one-argument path as case 1. Only the tag string is checked here, and
                    // construction details for activity_feedback are inside ActivityContext.
                    return new ActivityContext(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_feedback is invalid. Received: "));
            case 5:
                if ("layout/activity_file_access_0".equals(tag)) {
                    Object includes = FileAccessProgressBinding.includedLayouts;
                    // Passing FileAccessProgressBinding.includedLayouts changes what the slots hold. Slot
                    // 2 is cast to CardHeaderBaseBinding and slot 3 to
                    // IncludeFileAccessToolbarBinding, not to views. Count 8 gives slots 0..7.
                    Object[] bindings = ViewDataBinding.h(view, 8, FileAccessProgressBinding.includedLayouts, FileAccessProgressBinding.viewIdMap);
                    AppCompatButton button6 = (AppCompatButton) bindings[6];
                    FrameLayout layout7 = (FrameLayout) bindings[7];
                    LinearLayoutCompat layout1 = (LinearLayoutCompat) bindings[1];
                    IncludeFileAccessToolbarBinding downloadPanel3 = (IncludeFileAccessToolbarBinding) bindings[3];
                    RelativeLayout layout0 = (RelativeLayout) bindings[0];
                    LinearLayoutCompat layout4 = (LinearLayoutCompat) bindings[4];
                    CardHeaderBaseBinding uploadPanel2 = (CardHeaderBaseBinding) bindings[2];
                    AppCompatTextView text5 = (AppCompatTextView) bindings[5];
                    // The two include bindings, slots 3 and 2, sit among ordinary views in the
                    // constructor list. The order is 6, 7, 1, 3, 0, 4, 2, 5. Swapping two view
                    // arguments of the same type would compile and silently attach the wrong view,
                    // so the list must follow the constructor's parameters.
                    FileAccessProgressBinding binding = new FileAccessProgressBinding(null, view, button6, layout7, layout1, downloadPanel3, layout0, layout4, uploadPanel2, text5);
                    binding.dirtyFlags = -1L;
                    binding.leftPanel.setTag(null);
                    // The include is read back from the binding's navBinding field instead of the
                    // downloadPanel3 local. The null guard lets construction go on when that field
                    // is null, in which case its u field is simply not set.
                    ViewDataBinding downloadIncluded = binding.navBinding;
                    if (downloadIncluded != null) {
                        downloadIncluded.u = binding;
                    }
                    // Two views of this layout have their tags cleared: leftPanel above and
                    // rightPanel here. A panel link sits between the two, and the second panel
                    // link follows.
                    binding.rightPanel.setTag(null);
                    ViewDataBinding uploadIncluded = binding.controlsBinding;
                    if (uploadIncluded != null) {
                        uploadIncluded.u = binding;
                    }
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_file_access is invalid. Received: "));
            case 6:
                if ("layout/activity_file_transfer_0".equals(tag)) {
                    Object viewIds = TabLayoutBinding.viewIdMap;
                    // Count 8 gives slots 0..7. Slot 4 must be a TabLayout from the material
                    // library, and slot 5 a FrameLayout. Slot 0 is the RelativeLayout whose tag is
                    // cleared below through headerLayout.
                    Object[] bindings = ViewDataBinding.h(view, 8, null, TabLayoutBinding.viewIdMap);
                    RelativeLayout layout0 = (RelativeLayout) bindings[0];
                    AppCompatButton button7 = (AppCompatButton) bindings[7];
                    FrameLayout layout5 = (FrameLayout) bindings[5];
                    LinearLayout layout6 = (LinearLayout) bindings[6];
                    TabLayout tabs4 = (TabLayout) bindings[4];
                    Toolbar toolbar1 = (Toolbar) bindings[1];
                    TextView text3 = (TextView) bindings[3];
                    TextView text2 = (TextView) bindings[2];
                    // The constructor receives slots in the order 0, 7, 5, 6, 4, 1, 3, 2, with the
                    // RelativeLayout root first. The last two are both TextView, so swapping them
                    // would compile and attach the wrong text views.
                    TabLayoutBinding binding = new TabLayoutBinding(null, view, layout0, button7, layout5, layout6, tabs4, toolbar1, text3, text2);
                    binding.dirtyFlags = -1L;
                    binding.headerLayout.setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_file_transfer is invalid. Received: "));
            case 7:
                if ("layout/activity_forgot_password_0".equals(tag)) {
                    // Cases 7, 8 and 9 each test a single tag and pass only the root view. Nothing
                    // in them reads slots, so only the tag string and the class choice link them
                    // to their layouts.
                    return new ConnectionPanelBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_forgot_password is invalid. Received: "));
            case 8:
                if ("layout/activity_help_0".equals(tag)) {
                    return new ProgressToolbarBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_help is invalid. Received: "));
            case 9:
                if ("layout/activity_home_0".equals(tag)) {
                    return new HomeActivityBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_home is invalid. Received: "));
            case 10:
                // Three resource qualifiers share index 10, and each builds its own binding class:
                // layout-sw600dp gives ToolbarDialogBindingImpl, layout-sw720dp gives
                // ToolbarEditBindingImpl, and plain layout gives SearchBarBindingImpl. The tests use
                // exact equals, so their order does not matter. A fourth qualifier of
                // activity_invite_user would throw until a branch is added here.
                if ("layout-sw600dp/activity_invite_user_0".equals(tag)) {
                    return new ToolbarDialogBindingImpl(view);
                }
                if ("layout-sw720dp/activity_invite_user_0".equals(tag)) {
                    return new ToolbarEditBindingImpl(view);
                }
                if ("layout/activity_invite_user_0".equals(tag)) {
                    return new SearchBarBindingImpl(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_invite_user is invalid. Received: "));
            case 11:
                if ("layout/activity_login_0".equals(tag)) {
                    // Cases 11 through 20 all take the one-argument constructor path. They differ
                    // only in the accepted tag string and the binding class. None of them sets a
                    // flag word or calls k or f in this method.
                    return new AppBarScrollBindingImpl(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_login is invalid. Received: "));
            case 12:
                if ("layout/activity_session_0".equals(tag)) {
                    return new SessionViewBindingImpl(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_session is invalid. Received: "));
            case 13:
                if ("layout/activity_session_recording_0".equals(tag)) {
                    return new ActivitySettingsBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_session_recording is invalid. Received: "));
            case 14:
                if ("layout/activity_session_settings_0".equals(tag)) {
                    return new RecyclerToolbarBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_session_settings is invalid. Received: "));
            case 15:
                if ("layout/activity_session_summary_0".equals(tag)) {
                    return new ToolbarWithListBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_session_summary is invalid. Received: "));
            case 16:
                if ("layout/activity_settings_0".equals(tag)) {
                    return new ToolbarContainerBinding2(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_settings is invalid. Received: "));
            case 17:
                if ("layout/activity_two_fa_0".equals(tag)) {
                    return new SignInFormBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_two_fa is invalid. Received: "));
            case 18:
                if ("layout/activity_two_step_auth_0".equals(tag)) {
                    return new DashboardBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_two_step_auth is invalid. Received: "));
            case 19:
                if ("layout/activity_web_view_0".equals(tag)) {
                    return new WebViewScreenBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for activity_web_view is invalid. Received: "));
            case 20:
                if ("layout/custom_comments_alert_dialog_0".equals(tag)) {
                    return new RelativeLabelItemBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for custom_comments_alert_dialog is invalid. Received: "));
            case 21:
                if ("layout/dialog_add_rename_0".equals(tag)) {
                    Object viewIds = InputFormBinding.sViewsWithIds;
                    // Six slots, 0 to 5. The constructor gets slots 4, 5, 3, 2, 1 in that order.
                    // Slot 3 must be the material TextInputEditText and slot 2 its
                    // TextInputLayout.
                    Object[] bindings = ViewDataBinding.h(view, 6, null, InputFormBinding.sViewsWithIds);
                    AppCompatTextView text4 = (AppCompatTextView) bindings[4];
                    AppCompatTextView text5 = (AppCompatTextView) bindings[5];
                    TextInputEditText edit3 = (TextInputEditText) bindings[3];
                    TextInputLayout inputLayout2 = (TextInputLayout) bindings[2];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    InputFormBinding binding = new InputFormBinding(null, view, text4, text5, edit3, inputLayout2, text1);
                    binding.mDirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_add_rename is invalid. Received: "));
            case 22:
                if ("layout/dialog_add_rename_group_0".equals(tag)) {
                    Object viewIds = FormBinding.sViewsWithIds;
                    // Same six-slot shape as case 21, but with plain TextView casts where case 21
                    // uses AppCompatTextView. AppCompatTextView extends TextView, so these casts
                    // accept either class, while case 21's stricter casts reject a plain TextView.
                    Object[] bindings = ViewDataBinding.h(view, 6, null, FormBinding.sViewsWithIds);
                    TextView text4 = (TextView) bindings[4];
                    TextView text5 = (TextView) bindings[5];
                    TextInputEditText edit3 = (TextInputEditText) bindings[3];
                    TextInputLayout inputLayout2 = (TextInputLayout) bindings[2];
                    TextView text1 = (TextView) bindings[1];
                    FormBinding binding = new FormBinding(null, view, text4, text5, edit3, inputLayout2, text1);
                    binding.mDirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_add_rename_group is invalid. Received: "));
            case 23:
                if ("layout/dialog_auto_close_selection_0".equals(tag)) {
                    Object viewIds = ProfileBinding.idToIndex;
                    // Four slots. The ConstraintLayout at slot 0 is passed first and later cleared
                    // through the contentLayout field. The order is 0, 3, 2, 1.
                    Object[] bindings = ViewDataBinding.h(view, 4, null, ProfileBinding.idToIndex);
                    ConstraintLayout layout0 = (ConstraintLayout) bindings[0];
                    RecyclerView recycler3 = (RecyclerView) bindings[3];
                    TextView text2 = (TextView) bindings[2];
                    TextView text1 = (TextView) bindings[1];
                    ProfileBinding binding = new ProfileBinding(null, view, layout0, recycler3, text2, text1);
                    binding.dirtyFlags = -1L;
                    binding.contentLayout.setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_auto_close_selection is invalid. Received: "));
            case 24:
                if ("layout/dialog_bottom_list_view_0".equals(tag)) {
                    Object viewIds = CounterBinding.idToIndex;
                    // Three slots. CounterBinding is built with the constructor that takes an int,
                    // the view and a third argument, here 0 and null. The casts of slots 1 and 2
                    // still run first and throw on a type mismatch. The root at slot 0 is cleared
                    // from the array.
                    Object[] bindings = ViewDataBinding.h(view, 3, null, CounterBinding.idToIndex);
                    RecyclerView recycler2 = (RecyclerView) bindings[2];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    CounterBinding binding = new CounterBinding(0, view, null);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_bottom_list_view is invalid. Received: "));
            case 25:
                if ("layout/dialog_chat_0".equals(tag)) {
                    Object viewIds = ChatListScreenBinding.VIEW_IDS;
                    // Thirteen slots, 0 to 12. Slot 4 is cast only to View, so any widget fits
                    // there, while slot 6 must be an AppCompatCheckedTextView. The constructor
                    // order is 9, 0, 8, 3, 7, 5, 6, 11, 12, 2, 10. The tag clear that follows goes
                    // through the searchLayout field.
                    Object[] bindings = ViewDataBinding.h(view, 13, null, ChatListScreenBinding.VIEW_IDS);
                    AppCompatImageView image9 = (AppCompatImageView) bindings[9];
                    RelativeLayout layout0 = (RelativeLayout) bindings[0];
                    View divider4 = (View) bindings[4];
                    AppCompatEditText edit8 = (AppCompatEditText) bindings[8];
                    AppCompatImageView image3 = (AppCompatImageView) bindings[3];
                    RelativeLayout layout7 = (RelativeLayout) bindings[7];
                    LinearLayoutCompat layout5 = (LinearLayoutCompat) bindings[5];
                    AppCompatCheckedTextView checkedText6 = (AppCompatCheckedTextView) bindings[6];
                    RelativeLayout layout1 = (RelativeLayout) bindings[1];
                    ProgressBar progress11 = (ProgressBar) bindings[11];
                    RecyclerView recycler12 = (RecyclerView) bindings[12];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    AppCompatTextView text10 = (AppCompatTextView) bindings[10];
                    ChatListScreenBinding binding = new ChatListScreenBinding(null, view, image9, layout0, edit8, image3, layout7, layout5, checkedText6, progress11, recycler12, text2, text10);
                    binding.dirtyFlags = -1L;
                    binding.searchLayout.setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_chat is invalid. Received: "));
            case 26:
                if ("layout/dialog_comments_description_0".equals(tag)) {
                    Object includes = TextFieldLoaderBinding.INCLUDES;
                    // With INCLUDES passed, slot 2 holds a WaveLoaderBindingBase rather
                    // than a view. Count 7 gives slots 0..6. Slots 0 and 1 are both cast only to
                    // clear their tags further down.
                    Object[] bindings = ViewDataBinding.h(view, 7, TextFieldLoaderBinding.INCLUDES, TextFieldLoaderBinding.VIEW_IDS);
                    AppCompatTextView text6 = (AppCompatTextView) bindings[6];
                    WaveLoaderBindingBase loaderPanel2 = (WaveLoaderBindingBase) bindings[2];
                    TextInputLayout inputLayout4 = (TextInputLayout) bindings[4];
                    TextInputEditText edit5 = (TextInputEditText) bindings[5];
                    TextView text3 = (TextView) bindings[3];
                    // The constructor order is 6, 2, 4, 5, 3, with the include binding from slot 2
                    // in second place.
                    TextFieldLoaderBinding binding = new TextFieldLoaderBinding(null, view, text6, loaderPanel2, inputLayout4, edit5, text3);
                    binding.dirtyFlags = -1L;
                    // The included loader panel is linked back to this binding only when the field
                    // is non-null, so a null includedLoader does not throw here.
                    ViewDataBinding included = binding.includedLoader;
                    if (included != null) {
                        included.u = binding;
                    }
                    ((RelativeLayout) bindings[0]).setTag(null);
                    ((LinearLayoutCompat) bindings[1]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_comments_description is invalid. Received: "));
            case 27:
                if ("layout/dialog_connection_progress_0".equals(tag)) {
                    Object viewIds = TwoLabelBindingImpl.VIEW_IDS;
                    // Five slots. TwoLabelBindingImpl receives slots 4 and 3, in that order, after
                    // null and the view. Slot 2 must still be a ProgressBar and slot 1 a
                    // LinearLayout, or the casts throw.
                    Object[] bindings = ViewDataBinding.h(view, 5, null, TwoLabelBindingImpl.VIEW_IDS);
                    TextView text4 = (TextView) bindings[4];
                    LinearLayout layout1 = (LinearLayout) bindings[1];
                    ProgressBar progress2 = (ProgressBar) bindings[2];
                    TextView text3 = (TextView) bindings[3];
                    TwoLabelBindingImpl binding = new TwoLabelBindingImpl(null, view, text4, text3);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_connection_progress is invalid. Received: "));
            case 28:
                if ("layout/dialog_consent_screen_dialog_0".equals(tag)) {
                    Object viewIds = FormFieldsBindingImpl.VIEW_IDS;
                    // Eight slots. The constructor order is 5, 6, 7, 4. The root cleared below
                    // comes from slot 0, while slot 3 is a separate RelativeLayout.
                    Object[] bindings = ViewDataBinding.h(view, 8, null, FormFieldsBindingImpl.VIEW_IDS);
                    TextView text2 = (TextView) bindings[2];
                    TextView text5 = (TextView) bindings[5];
                    TextView text6 = (TextView) bindings[6];
                    TextView text7 = (TextView) bindings[7];
                    TextInputEditText edit4 = (TextInputEditText) bindings[4];
                    TextView text1 = (TextView) bindings[1];
                    RelativeLayout layout3 = (RelativeLayout) bindings[3];
                    FormFieldsBindingImpl binding = new FormFieldsBindingImpl(null, view, text5, text6, text7, edit4);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_consent_screen_dialog is invalid. Received: "));
            case 29:
                if ("layout/dialog_custom_alert_0".equals(tag)) {
                    Object viewIds = CounterPanelBinding.viewIdMap;
                    // Five slots, with AppCompatTextView at 1 to 4. The constructor order is 3, 4,
                    // 1, 2, so argument positions and slot numbers differ. All four have the same
                    // type, and only their position decides which view lands in which field.
                    Object[] bindings = ViewDataBinding.h(view, 5, null, CounterPanelBinding.viewIdMap);
                    AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                    AppCompatTextView text4 = (AppCompatTextView) bindings[4];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    CounterPanelBinding binding = new CounterPanelBinding(null, view, text3, text4, text1, text2);
                    binding.mDirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_custom_alert is invalid. Received: "));
            case 30:
                if ("layout/dialog_filter_options_0".equals(tag)) {
                    Object viewIds = RecyclerCounterBinding.viewIdMap;
                    // Three slots with a LinearLayoutCompat root. Case 24 has the same
                    // recycler-and-title shape but a RelativeLayout root, so copying one cast into
                    // the other case would throw ClassCastException.
                    Object[] bindings = ViewDataBinding.h(view, 3, null, RecyclerCounterBinding.viewIdMap);
                    RecyclerView recycler2 = (RecyclerView) bindings[2];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    RecyclerCounterBinding binding = new RecyclerCounterBinding(null, view, recycler2, text1);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayoutCompat) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_filter_options is invalid. Received: "));
            case 31:
                if ("layout/dialog_ft_fetching_files_0".equals(tag)) {
                    Object viewIds = SingleViewBinding.viewIdMap;
                    // Two slots. SingleViewBinding uses the int, view, null constructor as in case
                    // 24. The root at slot 0 must be a plain LinearLayout.
                    Object[] bindings = ViewDataBinding.h(view, 2, null, SingleViewBinding.viewIdMap);
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    SingleViewBinding binding = new SingleViewBinding(0, view, null);
                    binding.dirtyFlags = -1L;
                    ((LinearLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_ft_fetching_files is invalid. Received: "));
            case 32:
                if ("layout/dialog_ft_progress_0".equals(tag)) {
                    Object viewIds = ProgressPanelBinding.viewIdMap;
                    // Seven slots. Slot 3 must be the material LinearProgressIndicator, not a
                    // ProgressBar. The constructor order is 6, 3, 2, 4, 5.
                    Object[] bindings = ViewDataBinding.h(view, 7, null, ProgressPanelBinding.viewIdMap);
                    TextView text6 = (TextView) bindings[6];
                    LinearProgressIndicator progress3 = (LinearProgressIndicator) bindings[3];
                    TextView text1 = (TextView) bindings[1];
                    TextView text2 = (TextView) bindings[2];
                    TextView text4 = (TextView) bindings[4];
                    TextView text5 = (TextView) bindings[5];
                    ProgressPanelBinding binding = new ProgressPanelBinding(null, view, text6, progress3, text2, text4, text5);
                    binding.dirtyFlags = -1L;
                    ((LinearLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_ft_progress is invalid. Received: "));
            case 33:
                if ("layout/dialog_group_more_options_0".equals(tag)) {
                    Object viewIds = ListItemBinding2.viewIndexes;
                    // Three slots with the same casts as case 30: LinearLayoutCompat root,
                    // RecyclerView at 2, AppCompatTextView at 1. Unlike case 24's CounterBinding,
                    // ListItemBinding2 receives those two views, in the order 2, 1.
                    Object[] bindings = ViewDataBinding.h(view, 3, null, ListItemBinding2.viewIndexes);
                    RecyclerView recycler2 = (RecyclerView) bindings[2];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    ListItemBinding2 binding = new ListItemBinding2(null, view, recycler2, text1);
                    binding.dirtyFlags = -1L;
                    ((LinearLayoutCompat) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_group_more_options is invalid. Received: "));
            case 34:
                if ("layout/dialog_hd_session_notes_0".equals(tag)) {
                    Object includes = InputWithLoaderBinding.includedLayouts;
                    // With InputWithLoaderBinding.includedLayouts passed, slot 2 holds a WaveLoaderPanelBinding.
                    // Count 5 gives slots 0..4. Two tags are cleared afterwards: buttonRow's,
                    // and slot 0's RelativeLayout.
                    Object[] bindings = ViewDataBinding.h(view, 5, InputWithLoaderBinding.includedLayouts, InputWithLoaderBinding.viewIndexes);
                    WaveLoaderPanelBinding loaderPanel2 = (WaveLoaderPanelBinding) bindings[2];
                    TextInputEditText edit4 = (TextInputEditText) bindings[4];
                    LinearLayoutCompat layout1 = (LinearLayoutCompat) bindings[1];
                    TextInputLayout inputLayout3 = (TextInputLayout) bindings[3];
                    // The constructor order is 2, 4, 1, 3, with the include binding from slot 2
                    // first.
                    InputWithLoaderBinding binding = new InputWithLoaderBinding(null, view, loaderPanel2, edit4, layout1, inputLayout3);
                    binding.dirtyFlags = -1L;
                    // The include is read back through headerLayout, not through the loaderPanel2
                    // local. Its u field is set only when that field is non-null.
                    ViewDataBinding included = binding.headerLayout;
                    if (included != null) {
                        included.u = binding;
                    }
                    binding.buttonRow.setTag(null);
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_hd_session_notes is invalid. Received: "));
            case 35:
                if ("layout/dialog_hint_screen_0".equals(tag)) {
                    Object viewIds = OnboardingBindingImpl.VIEW_INDEXES;
                    // Seven slots, including a ViewPager at 3 and a CheckBox at 5. All seven
                    // slots, 0 through 6, go to the constructor in the order 6, 5, 2, 4, 1, 0, 3.
                    Object[] bindings = ViewDataBinding.h(view, 7, null, OnboardingBindingImpl.VIEW_INDEXES);
                    AppCompatButton button6 = (AppCompatButton) bindings[6];
                    CheckBox checkBox5 = (CheckBox) bindings[5];
                    ImageView image2 = (ImageView) bindings[2];
                    LinearLayout layout4 = (LinearLayout) bindings[4];
                    LinearLayout layout1 = (LinearLayout) bindings[1];
                    RelativeLayout layout0 = (RelativeLayout) bindings[0];
                    ViewPager pager3 = (ViewPager) bindings[3];
                    OnboardingBindingImpl binding = new OnboardingBindingImpl(null, view, button6, checkBox5, image2, layout4, layout1, layout0, pager3);
                    binding.dirtyFlags = -1L;
                    // Because the constructor receives the views, this clear goes through the
                    // headerContainer field instead of an array cast. The cases that do not pass
                    // their root clear it straight from the array.
                    binding.headerContainer.setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_hint_screen is invalid. Received: "));
            case 36:
                if ("layout/dialog_host_details_0".equals(tag)) {
                    Object viewIds = MenuBindingImpl.viewIds;
                    // Seven slots. The root at 0 is a ScrollView, and six AppCompat views go to
                    // the constructor in the order 6, 1, 2, 3, 4, 5.
                    Object[] bindings = ViewDataBinding.h(view, 7, null, MenuBindingImpl.viewIds);
                    AppCompatTextView text6 = (AppCompatTextView) bindings[6];
                    AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                    AppCompatTextView text4 = (AppCompatTextView) bindings[4];
                    AppCompatTextView text5 = (AppCompatTextView) bindings[5];
                    MenuBindingImpl binding = new MenuBindingImpl(null, view, text6, image1, text2, text3, text4, text5);
                    binding.dirtyFlags = -1L;
                    ((ScrollView) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_host_details is invalid. Received: "));
            case 37:
                if ("layout/dialog_host_options_0".equals(tag)) {
                    Object viewIds = RecyclerPanelBindingImpl2.viewIds;
                    // Three slots. RecyclerPanelBindingImpl2 takes the RelativeLayout root as its
                    // first view, in the order 0, 2, 1. That is why the root is cleared through
                    // rootLayout rather than from the array.
                    Object[] bindings = ViewDataBinding.h(view, 3, null, RecyclerPanelBindingImpl2.viewIds);
                    RelativeLayout layout0 = (RelativeLayout) bindings[0];
                    RecyclerView recycler2 = (RecyclerView) bindings[2];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    RecyclerPanelBindingImpl2 binding = new RecyclerPanelBindingImpl2(null, view, layout0, recycler2, text1);
                    binding.dirtyFlags = -1L;
                    binding.rootLayout.setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_host_options is invalid. Received: "));
            case 38:
                if ("layout/dialog_interactions_0".equals(tag)) {
                    Object viewIds = CheckableOptionsBindingImpl.viewIds;
                    // Eleven slots. CheckBox sits at 5 and 9, RadioButton at 3 and 7, and
                    // LinearLayout at 2 and 6. The constructor order is 10, 9, 5, 6, 2, 7, 3.
                    Object[] bindings = ViewDataBinding.h(view, 11, null, CheckableOptionsBindingImpl.viewIds);
                    TextView text10 = (TextView) bindings[10];
                    CheckBox checkBox9 = (CheckBox) bindings[9];
                    CheckBox checkBox5 = (CheckBox) bindings[5];
                    LinearLayout layout6 = (LinearLayout) bindings[6];
                    LinearLayout layout2 = (LinearLayout) bindings[2];
                    RadioButton radio7 = (RadioButton) bindings[7];
                    RadioButton radio3 = (RadioButton) bindings[3];
                    TextView text8 = (TextView) bindings[8];
                    TextView text4 = (TextView) bindings[4];
                    TextView text1 = (TextView) bindings[1];
                    CheckableOptionsBindingImpl binding = new CheckableOptionsBindingImpl(null, view, text10, checkBox9, checkBox5, layout6, layout2, radio7, radio3);
                    binding.dirtyFlags = -1L;
                    ((LinearLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_interactions is invalid. Received: "));
            case 39:
                if ("layout/dialog_move_computer_0".equals(tag)) {
                    Object viewIds = DialogMoveComputerBinding.VIEW_IDS;
                    // Eight slots. LinearLayoutCompat sits at 1 and 5. The constructor order is 2,
                    // 5, 4, 6, 7, and the RelativeLayout root is cleared from slot 0.
                    Object[] bindings = ViewDataBinding.h(view, 8, null, DialogMoveComputerBinding.VIEW_IDS);
                    AppCompatImageView image2 = (AppCompatImageView) bindings[2];
                    LinearLayoutCompat layout5 = (LinearLayoutCompat) bindings[5];
                    LinearLayoutCompat layout1 = (LinearLayoutCompat) bindings[1];
                    RecyclerView recycler4 = (RecyclerView) bindings[4];
                    AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                    AppCompatTextView text6 = (AppCompatTextView) bindings[6];
                    AppCompatTextView text7 = (AppCompatTextView) bindings[7];
                    DialogMoveComputerBinding binding = new DialogMoveComputerBinding(null, view, image2, layout5, recycler4, text6, text7);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_move_computer is invalid. Received: "));
            case 40:
                if ("layout/dialog_personal_key_0".equals(tag)) {
                    Object viewIds = EditProfileBinding.VIEW_IDS;
                    // Nineteen slots, 0 to 18, the largest array in this helper. TextInputLayout
                    // and TextInputEditText appear at 4 and 5, 11 and 12, and 13 and 14. The
                    // constructor order is 17, 18, 16, 14, 12, 5, 8, 7, 9, 13, 11, 4, 2, 10, 15,
                    // 1. Several neighbouring arguments share a type, so a misordered pair would
                    // compile and bind the wrong field.
                    Object[] bindings = ViewDataBinding.h(view, 19, null, EditProfileBinding.VIEW_IDS);
                    TextView text17 = (TextView) bindings[17];
                    TextView text18 = (TextView) bindings[18];
                    CheckBox checkBox16 = (CheckBox) bindings[16];
                    TextInputEditText edit14 = (TextInputEditText) bindings[14];
                    TextInputEditText edit12 = (TextInputEditText) bindings[12];
                    TextInputEditText edit5 = (TextInputEditText) bindings[5];
                    ImageView image8 = (ImageView) bindings[8];
                    RelativeLayout layout7 = (RelativeLayout) bindings[7];
                    RelativeLayout layout9 = (RelativeLayout) bindings[9];
                    TextInputLayout inputLayout13 = (TextInputLayout) bindings[13];
                    TextInputLayout inputLayout11 = (TextInputLayout) bindings[11];
                    TextInputLayout inputLayout4 = (TextInputLayout) bindings[4];
                    LinearLayout layout2 = (LinearLayout) bindings[2];
                    RelativeLayout layout6 = (RelativeLayout) bindings[6];
                    TextView text10 = (TextView) bindings[10];
                    AppCompatTextView text15 = (AppCompatTextView) bindings[15];
                    TextView text3 = (TextView) bindings[3];
                    TextView text1 = (TextView) bindings[1];
                    EditProfileBinding binding = new EditProfileBinding(null, view, text17, text18, checkBox16, edit14, edit12, edit5, image8, layout7, layout9, inputLayout13, inputLayout11, inputLayout4, layout2, text10, text15, text1);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_personal_key is invalid. Received: "));
            case 41:
                if ("layout/dialog_progress_bar_0".equals(tag)) {
                    Object viewIds = TextPanelBinding.VIEW_IDS;
                    // Three slots. Slot 1 must be a ProgressBar, and TextPanelBinding receives
                    // slot 2 alone after null and the view.
                    Object[] bindings = ViewDataBinding.h(view, 3, null, TextPanelBinding.VIEW_IDS);
                    ProgressBar progress1 = (ProgressBar) bindings[1];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    TextPanelBinding binding = new TextPanelBinding(null, view, text2);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_progress_bar is invalid. Received: "));
            case 42:
                if ("layout/dialog_radio_list_view_0".equals(tag)) {
                    Object viewIds = RecyclerWithTitleBinding.VIEW_IDS;
                    // Three slots with a RelativeLayout root. The casts match case 30, and
                    // RecyclerWithTitleBinding receives slots 2 and 1.
                    Object[] bindings = ViewDataBinding.h(view, 3, null, RecyclerWithTitleBinding.VIEW_IDS);
                    RecyclerView recycler2 = (RecyclerView) bindings[2];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    RecyclerWithTitleBinding binding = new RecyclerWithTitleBinding(null, view, recycler2, text1);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_radio_list_view is invalid. Received: "));
            case 43:
                if ("layout/dialog_recording_file_size_0".equals(tag)) {
                    Object viewIds = InputDialogBinding.idIndexMap;
                    // Eight slots, with two AppCompatButton at 6 and 7. The constructor order is
                    // 6, 7, 3, 5. Swapping the two buttons would compile and exchange their
                    // fields.
                    Object[] bindings = ViewDataBinding.h(view, 8, null, InputDialogBinding.idIndexMap);
                    AppCompatButton button6 = (AppCompatButton) bindings[6];
                    AppCompatButton button7 = (AppCompatButton) bindings[7];
                    TextInputEditText edit3 = (TextInputEditText) bindings[3];
                    TextInputLayout inputLayout2 = (TextInputLayout) bindings[2];
                    AppCompatTextView text4 = (AppCompatTextView) bindings[4];
                    AppCompatTextView text5 = (AppCompatTextView) bindings[5];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    InputDialogBinding binding = new InputDialogBinding(null, view, button6, button7, edit3, text5);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_recording_file_size is invalid. Received: "));
            case 44:
                if ("layout/dialog_recording_files_storage_path_0".equals(tag)) {
                    Object viewIds = TwoFieldFormBinding.idIndexMap;
                    // Eight slots. The constructor order is 6, 7, 4, 3, 2, 5, and the
                    // RelativeLayout root is cleared from slot 0.
                    Object[] bindings = ViewDataBinding.h(view, 8, null, TwoFieldFormBinding.idIndexMap);
                    AppCompatTextView text6 = (AppCompatTextView) bindings[6];
                    AppCompatTextView text7 = (AppCompatTextView) bindings[7];
                    TextInputEditText edit4 = (TextInputEditText) bindings[4];
                    TextInputLayout inputLayout3 = (TextInputLayout) bindings[3];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    AppCompatTextView text5 = (AppCompatTextView) bindings[5];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    TwoFieldFormBinding binding = new TwoFieldFormBinding(null, view, text6, text7, edit4, inputLayout3, text2, text5);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_recording_files_storage_path is invalid. Received: "));
            case 45:
                if ("layout/dialog_rename_0".equals(tag)) {
                    Object viewIds = FormFieldsBinding.sViewsWithIds;
                    // Same six-slot plain-TextView shape as case 22, but for dialog_rename. It
                    // builds FormFieldsBinding, a different class from the FormFieldsBindingImpl
                    // of case 28, and this class uses mDirtyFlags.
                    Object[] bindings = ViewDataBinding.h(view, 6, null, FormFieldsBinding.sViewsWithIds);
                    TextView text4 = (TextView) bindings[4];
                    TextView text5 = (TextView) bindings[5];
                    TextInputEditText edit3 = (TextInputEditText) bindings[3];
                    TextInputLayout inputLayout2 = (TextInputLayout) bindings[2];
                    TextView text1 = (TextView) bindings[1];
                    FormFieldsBinding binding = new FormFieldsBinding(null, view, text4, text5, edit3, inputLayout2, text1);
                    binding.mDirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_rename is invalid. Received: "));
            case 46:
                if ("layout/dialog_schedule_alert_0".equals(tag)) {
                    Object viewIds = ImageTextItemBinding2.sViewsWithIds;
                    // Three slots with a LinearLayout root. The constructor order is 2, 1.
                    Object[] bindings = ViewDataBinding.h(view, 3, null, ImageTextItemBinding2.sViewsWithIds);
                    AppCompatImageView image2 = (AppCompatImageView) bindings[2];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    ImageTextItemBinding2 binding = new ImageTextItemBinding2(null, view, image2, text1);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_schedule_alert is invalid. Received: "));
            case 47:
                if ("layout/dialog_sd_card_permission_0".equals(tag)) {
                    Object viewIds = ThreeTextItemBinding.sViewsWithIds;
                    // Five slots of plain TextView. ThreeTextItemBinding receives slots 3, 4 and
                    // 2.
                    Object[] bindings = ViewDataBinding.h(view, 5, null, ThreeTextItemBinding.sViewsWithIds);
                    TextView text3 = (TextView) bindings[3];
                    TextView text4 = (TextView) bindings[4];
                    TextView text1 = (TextView) bindings[1];
                    TextView text2 = (TextView) bindings[2];
                    ThreeTextItemBinding binding = new ThreeTextItemBinding(null, view, text3, text4, text2);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_sd_card_permission is invalid. Received: "));
            case 48:
                if ("layout/dialog_session_interaction_sub_sheet_0".equals(tag)) {
                    Object viewIds = RelativeLayoutBinding.sViewsWithIds;
                    // Eight slots, all cast. RelativeLayoutBinding receives only slot 0, then
                    // clears it through its container field. A widget class change in slots 1 to 7
                    // still throws at the casts.
                    Object[] bindings = ViewDataBinding.h(view, 8, null, RelativeLayoutBinding.sViewsWithIds);
                    RelativeLayout layout0 = (RelativeLayout) bindings[0];
                    TextView text3 = (TextView) bindings[3];
                    AppCompatImageView image2 = (AppCompatImageView) bindings[2];
                    AppCompatCheckBox checkBox7 = (AppCompatCheckBox) bindings[7];
                    AppCompatImageView image5 = (AppCompatImageView) bindings[5];
                    RelativeLayout layout4 = (RelativeLayout) bindings[4];
                    LinearLayoutCompat layout1 = (LinearLayoutCompat) bindings[1];
                    TextView text6 = (TextView) bindings[6];
                    RelativeLayoutBinding binding = new RelativeLayoutBinding(null, view, layout0);
                    binding.mDirtyFlags = -1L;
                    binding.container.setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_session_interaction_sub_sheet is invalid. Received: "));
            case 49:
                if ("layout/dialog_session_interactions_0".equals(tag)) {
                    Object viewIds = ActivityMainBinding.idToIndex;
                    // Thirteen slots, all cast. As in case 48, slot 0 alone goes to the
                    // constructor and is cleared through container.
                    Object[] bindings = ViewDataBinding.h(view, 13, null, ActivityMainBinding.idToIndex);
                    RelativeLayout layout0 = (RelativeLayout) bindings[0];
                    AppCompatImageView image2 = (AppCompatImageView) bindings[2];
                    AppCompatImageView image6 = (AppCompatImageView) bindings[6];
                    AppCompatImageView image8 = (AppCompatImageView) bindings[8];
                    AppCompatImageView image12 = (AppCompatImageView) bindings[12];
                    RelativeLayout layout1 = (RelativeLayout) bindings[1];
                    LinearLayout layout4 = (LinearLayout) bindings[4];
                    RelativeLayout layout7 = (RelativeLayout) bindings[7];
                    LinearLayout layout10 = (LinearLayout) bindings[10];
                    RadioButton radio5 = (RadioButton) bindings[5];
                    RadioButton radio11 = (RadioButton) bindings[11];
                    TextView text3 = (TextView) bindings[3];
                    TextView text9 = (TextView) bindings[9];
                    ActivityMainBinding binding = new ActivityMainBinding(null, view, layout0);
                    binding.dirtyFlags = -1L;
                    binding.container.setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_session_interactions is invalid. Received: "));
            case 50:
                if ("layout/dialog_single_button_alert_0".equals(tag)) {
                    Object viewIds = DialogTextBinding.idToIndex;
                    // Four slots of AppCompatTextView. The constructor order is 3, 1, 2.
                    Object[] bindings = ViewDataBinding.h(view, 4, null, DialogTextBinding.idToIndex);
                    AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    DialogTextBinding binding = new DialogTextBinding(null, view, text3, text1, text2);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_single_button_alert is invalid. Received: "));
            // Indexes from 51 up, and zero or negative values, return null here. getDataBinder
            // sends only 1 to 50 to this method, but a direct caller with another index gets null
            // rather than an exception.
            default:
                return null;
        }
    }

    /**
     * Handles indexes 51 to 100. getDataBinder sends an index here when (index - 1) / 50 is 1:
     * index 51 gives 50 / 50 = 1, and index 100 gives 99 / 50 = 1. Cases 51 to 66 use literal
     * labels and 67 to 100 use the LAYOUT_* constants, and both must match the table. As in the
     * first helper, a null tag fails equals and throws IllegalArgumentException.
     */
    public static ViewDataBinding createBindingSecondGroup(int layoutId, View view, Object tag) {
        switch (layoutId) {
            case 51:
                if ("layout/dialog_tab_white_board_colors_0".equals(tag)) {
                    // Cases 51 to 63, 65 and 66 take the one-argument path, passing only the view.
                    // Case 64 is the one slot-reading case among them.
                    return new GalleryBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_tab_white_board_colors is invalid. Received: "));
            case 52:
                if ("layout/dialog_tab_white_board_eraser_0".equals(tag)) {
                    return new PlayerBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_tab_white_board_eraser is invalid. Received: "));
            case 53:
                if ("layout/dialog_tab_white_board_highlighter_0".equals(tag)) {
                    return new AudioPlayerBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_tab_white_board_highlighter is invalid. Received: "));
            case 54:
                if ("layout/dialog_tab_white_board_opacity_0".equals(tag)) {
                    return new SeekBarRowBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_tab_white_board_opacity is invalid. Received: "));
            case 55:
                if ("layout/dialog_tab_white_board_pen_0".equals(tag)) {
                    return new SeekBarCardBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_tab_white_board_pen is invalid. Received: "));
            case 56:
                if ("layout/dialog_tab_white_board_shapes_0".equals(tag)) {
                    return new SwitchListBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_tab_white_board_shapes is invalid. Received: "));
            case 57:
                if ("layout/dialog_tab_white_board_text_0".equals(tag)) {
                    return new ImageGridBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_tab_white_board_text is invalid. Received: "));
            case 58:
                if ("layout/dialog_text_font_and_size_dialog_0".equals(tag)) {
                    return new RecyclerListBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_text_font_and_size_dialog is invalid. Received: "));
            case 59:
                if ("layout/dialog_uac_0".equals(tag)) {
                    return new CheckRowBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_uac is invalid. Received: "));
            case 60:
                if ("layout/dialog_uac_credentials_0".equals(tag)) {
                    return new ScrollFormBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_uac_credentials is invalid. Received: "));
            case 61:
                if ("layout/dialog_white_board_eraser_0".equals(tag)) {
                    return new SeekListBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_white_board_eraser is invalid. Received: "));
            case 62:
                if ("layout/dialog_white_board_pen_0".equals(tag)) {
                    return new SeekImageBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for dialog_white_board_pen is invalid. Received: "));
            case 63:
                if ("layout/fragment_file_access_download_0".equals(tag)) {
                    return new FileListBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_file_access_download is invalid. Received: "));
            case 64:
                if ("layout/fragment_file_access_menu_options_0".equals(tag)) {
                    Object viewIds = SwitchBinding.viewIdMap;
                    // Two slots. SwitchBinding is built with 0, the view and null. Its
                    // RelativeLayout root is cleared straight from slot 0.
                    Object[] bindings = ViewDataBinding.h(view, 2, null, SwitchBinding.viewIdMap);
                    RecyclerView recycler1 = (RecyclerView) bindings[1];
                    SwitchBinding binding = new SwitchBinding(0, view, null);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_file_access_menu_options is invalid. Received: "));
            case 65:
                if ("layout/fragment_file_access_more_options_0".equals(tag)) {
                    return new RecyclerPanelBinding2(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_file_access_more_options is invalid. Received: "));
            case 66:
                if ("layout/fragment_file_access_upload_0".equals(tag)) {
                    return new FileUploadScreenBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_file_access_upload is invalid. Received: "));
            // The first named constant used as a case label. The label value 67 still comes from
            // LAYOUT_ID_LOOKUP, so the constant, the table entry and this case must agree.
            case LAYOUT_FRAGMENTFTLOCAL:
                if ("layout/fragment_ft_local_0".equals(tag)) {
                    return new FileListBindingImpl(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_ft_local is invalid. Received: "));
            case LAYOUT_FRAGMENTFTREMOTE:
                if ("layout/fragment_ft_remote_0".equals(tag)) {
                    Object includes = FileSelectionBindingImpl.includedLayouts;
                    // With INCLUDES passed, slot 1 holds a IconLabelBaseBinding and slot 2 an
                    // BannerBinding, both bindings rather than views. Count 10 gives slots
                    // 0..9.
                    Object[] bindings = ViewDataBinding.h(view, 10, FileSelectionBindingImpl.includedLayouts, FileSelectionBindingImpl.viewIds);
                    AppCompatImageView image4 = (AppCompatImageView) bindings[4];
                    IconLabelBaseBinding stripPanel1 = (IconLabelBaseBinding) bindings[1];
                    LinearLayoutCompat layout3 = (LinearLayoutCompat) bindings[3];
                    BannerBinding hintPanel2 = (BannerBinding) bindings[2];
                    LinearLayout layout9 = (LinearLayout) bindings[9];
                    RecyclerView recycler7 = (RecyclerView) bindings[7];
                    RecyclerView recycler5 = (RecyclerView) bindings[5];
                    TextView text6 = (TextView) bindings[6];
                    TextView text8 = (TextView) bindings[8];
                    // The constructor order is 4, 1, 3, 2, 7, 5, 6, 8. The two include bindings
                    // from slots 1 and 2 sit among the views.
                    FileSelectionBindingImpl binding = new FileSelectionBindingImpl(null, view, image4, stripPanel1, layout3, hintPanel2, recycler7, recycler5, text6, text8);
                    binding.dirtyFlags = -1L;
                    // Two guarded include links follow, first emptyStateInclude and then
                    // loadingInclude. Each has its own null check, so one null field does not skip
                    // the other link.
                    ViewDataBinding stripIncluded = binding.emptyStateInclude;
                    if (stripIncluded != null) {
                        stripIncluded.u = binding;
                    }
                    ViewDataBinding hintIncluded = binding.loadingInclude;
                    if (hintIncluded != null) {
                        hintIncluded.u = binding;
                    }
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_ft_remote is invalid. Received: "));
            case LAYOUT_FRAGMENTHELPANSWER:
                if ("layout/fragment_help_answer_0".equals(tag)) {
                    Object viewIds = WebViewBindingImpl.viewIds;
                    // Three slots. Slot 1 must be an android.webkit.WebView and slot 2 a
                    // ProgressBar. The constructor order is 2, 1.
                    Object[] bindings = ViewDataBinding.h(view, 3, null, WebViewBindingImpl.viewIds);
                    ProgressBar progress2 = (ProgressBar) bindings[2];
                    WebView webView1 = (WebView) bindings[1];
                    WebViewBindingImpl binding = new WebViewBindingImpl(null, view, progress2, webView1);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_help_answer is invalid. Received: "));
            case LAYOUT_FRAGMENTHELPQUESTIONS:
                if ("layout/fragment_help_questions_0".equals(tag)) {
                    Object viewIds = RecyclerBindingImpl.viewIds;
                    // Two slots. The RecyclerView at 1 goes to the constructor, and the root at 0
                    // is cleared from the array.
                    Object[] bindings = ViewDataBinding.h(view, 2, null, RecyclerBindingImpl.viewIds);
                    RecyclerView recycler1 = (RecyclerView) bindings[1];
                    RecyclerBindingImpl binding = new RecyclerBindingImpl(null, view, recycler1);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_help_questions is invalid. Received: "));
            case LAYOUT_FRAGMENTLOGIN:
                if ("layout/fragment_login_0".equals(tag)) {
                    Object includes = FragmentLoginBinding.INCLUDES;
                    // Thirty-three slots, 0 to 32, with an include binding at slot 2. The
                    // constructor receives fifteen of them in the order 2, 32, 22, 28, 25, 26, 30,
                    // 27, 9, 12, 15, 1, 4, 7, 24. Three ImageButtons at 25, 26 and 30 are adjacent
                    // arguments, so swapping them would compile.
                    Object[] bindings = ViewDataBinding.h(view, 33, FragmentLoginBinding.INCLUDES, FragmentLoginBinding.VIEW_IDS);
                    AppBarLayout appBar3 = (AppBarLayout) bindings[3];
                    WaveLoaderPanelBinding loaderPanel2 = (WaveLoaderPanelBinding) bindings[2];
                    TextView text32 = (TextView) bindings[32];
                    AutoCompleteTextView autoComplete22 = (AutoCompleteTextView) bindings[22];
                    EditText edit28 = (EditText) bindings[28];
                    ImageButton button25 = (ImageButton) bindings[25];
                    ImageButton button26 = (ImageButton) bindings[26];
                    ImageButton button30 = (ImageButton) bindings[30];
                    ImageView image10 = (ImageView) bindings[10];
                    ImageView image13 = (ImageView) bindings[13];
                    ImageView image16 = (ImageView) bindings[16];
                    NestedScrollView scroll5 = (NestedScrollView) bindings[5];
                    RelativeLayout layout23 = (RelativeLayout) bindings[23];
                    RelativeLayout layout20 = (RelativeLayout) bindings[20];
                    RelativeLayout layout27 = (RelativeLayout) bindings[27];
                    RelativeLayout layout21 = (RelativeLayout) bindings[21];
                    RelativeLayout layout18 = (RelativeLayout) bindings[18];
                    RelativeLayout layout29 = (RelativeLayout) bindings[29];
                    RelativeLayout layout9 = (RelativeLayout) bindings[9];
                    RelativeLayout layout8 = (RelativeLayout) bindings[8];
                    RelativeLayout layout12 = (RelativeLayout) bindings[12];
                    RelativeLayout layout15 = (RelativeLayout) bindings[15];
                    LinearLayout layout6 = (LinearLayout) bindings[6];
                    View divider31 = (View) bindings[31];
                    RelativeLayout layout1 = (RelativeLayout) bindings[1];
                    Toolbar toolbar4 = (Toolbar) bindings[4];
                    TextView text11 = (TextView) bindings[11];
                    TextView text14 = (TextView) bindings[14];
                    TextView text17 = (TextView) bindings[17];
                    AppCompatTextView text7 = (AppCompatTextView) bindings[7];
                    TextView text19 = (TextView) bindings[19];
                    View divider24 = (View) bindings[24];
                    FragmentLoginBinding binding = new FragmentLoginBinding(null, view, loaderPanel2, text32, autoComplete22, edit28, button25, button26, button30, layout27, layout9, layout12, layout15, layout1, toolbar4, text7, divider24);
                    binding.dirtyFlags = -1L;
                    // The include is reached through the searchField field. When that field is
                    // null, only the tag clears and the k and f calls follow.
                    ViewDataBinding included = binding.searchField;
                    if (included != null) {
                        included.u = binding;
                    }
                    ((CoordinatorLayout) bindings[0]).setTag(null);
                    binding.contentLayout.setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_login is invalid. Received: "));
            case LAYOUT_FRAGMENTMOVECOMPUTER:
                if ("layout/fragment_move_computer_0".equals(tag)) {
                    Object viewIds = FragmentMoveComputerBinding.VIEW_IDS;
                    // Seven slots, including a ListView at 2. Only slot 0 is passed, and it is
                    // cleared later through container.
                    Object[] bindings = ViewDataBinding.h(view, 7, null, FragmentMoveComputerBinding.VIEW_IDS);
                    RelativeLayout layout0 = (RelativeLayout) bindings[0];
                    LinearLayout layout3 = (LinearLayout) bindings[3];
                    ListView list2 = (ListView) bindings[2];
                    TextView text1 = (TextView) bindings[1];
                    TextView text6 = (TextView) bindings[6];
                    TextView text5 = (TextView) bindings[5];
                    TextView text4 = (TextView) bindings[4];
                    FragmentMoveComputerBinding binding = new FragmentMoveComputerBinding(null, view, layout0);
                    binding.dirtyFlags = -1L;
                    binding.container.setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_move_computer is invalid. Received: "));
            case LAYOUT_FRAGMENTSETTINGS:
                if ("layout/fragment_settings_0".equals(tag)) {
                    // With count 1 and no view-id table, the array has a single slot. Index 0 is
                    // read directly as the RecyclerView, and its tag is cleared through
                    // binding.listView.
                    RecyclerView recycler0 = (RecyclerView) ViewDataBinding.h(view, 1, null, null)[0];
                    ListContentBinding binding = new ListContentBinding(null, view, recycler0);
                    binding.dirtyFlags = -1L;
                    binding.listView.setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_settings is invalid. Received: "));
            case LAYOUT_FRAGMENTSETTINGSHD:
                if ("layout/fragment_settings_hd_0".equals(tag)) {
                    Object viewIds = SimpleItemBinding.VIEW_IDS;
                    // Two slots. SimpleItemBinding uses the int, view, null constructor, and the
                    // RelativeLayout root is cleared from slot 0.
                    Object[] bindings = ViewDataBinding.h(view, 2, null, SimpleItemBinding.VIEW_IDS);
                    RecyclerView recycler1 = (RecyclerView) bindings[1];
                    SimpleItemBinding binding = new SimpleItemBinding(0, view, null);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_settings_hd is invalid. Received: "));
            case LAYOUT_FRAGMENTSHAREFILES:
                if ("layout/fragment_share_files_0".equals(tag)) {
                    Object includes = ShareFilesSettingsBinding.INCLUDES;
                    // With INCLUDES passed, slot 1 holds a ViewStateBinding.
                    // Count 5 gives slots 0..4. Slot 2 is AppCompatTextView and slot 4 plain
                    // TextView.
                    Object[] bindings = ViewDataBinding.h(view, 5, ShareFilesSettingsBinding.INCLUDES, ShareFilesSettingsBinding.VIEW_IDS);
                    ViewStateBinding settingsPanel1 = (ViewStateBinding) bindings[1];
                    RecyclerView recycler3 = (RecyclerView) bindings[3];
                    TextView text4 = (TextView) bindings[4];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    // Only the include binding from slot 1 goes to the constructor. The ordinary
                    // views at slots 2, 3 and 4 are still cast first.
                    ShareFilesSettingsBinding binding = new ShareFilesSettingsBinding(null, view, settingsPanel1);
                    binding.dirtyFlags = -1L;
                    // content is cast to ViewStateBinding before being
                    // held as ViewDataBinding. A field of any other binding type would throw
                    // ClassCastException here, even though only the ViewDataBinding side is used.
                    ViewDataBinding included = (ViewStateBinding) binding.content;
                    if (included != null) {
                        included.u = binding;
                    }
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_share_files is invalid. Received: "));
            case LAYOUT_FRAGMENTSIGNUP:
                if ("layout/fragment_sign_up_0".equals(tag)) {
                    Object includes = FormWithLoaderBinding.includedLayouts;
                    // Twenty-four slots, 0 to 23, with the include binding at 2. The constructor
                    // order is 12, 2, 6, 8, 10, 18, 15, 21.
                    Object[] bindings = ViewDataBinding.h(view, 24, FormWithLoaderBinding.includedLayouts, FormWithLoaderBinding.idIndexMap);
                    TextView text12 = (TextView) bindings[12];
                    WaveLoaderPanelBinding loaderPanel2 = (WaveLoaderPanelBinding) bindings[2];
                    AutoCompleteTextView autoComplete6 = (AutoCompleteTextView) bindings[6];
                    EditText edit8 = (EditText) bindings[8];
                    TextView text3 = (TextView) bindings[3];
                    ImageButton button10 = (ImageButton) bindings[10];
                    ImageView image19 = (ImageView) bindings[19];
                    ImageView image16 = (ImageView) bindings[16];
                    ImageView image22 = (ImageView) bindings[22];
                    RelativeLayout layout13 = (RelativeLayout) bindings[13];
                    RelativeLayout layout9 = (RelativeLayout) bindings[9];
                    RelativeLayout layout18 = (RelativeLayout) bindings[18];
                    RelativeLayout layout5 = (RelativeLayout) bindings[5];
                    RelativeLayout layout4 = (RelativeLayout) bindings[4];
                    RelativeLayout layout15 = (RelativeLayout) bindings[15];
                    RelativeLayout layout21 = (RelativeLayout) bindings[21];
                    RelativeLayout layout7 = (RelativeLayout) bindings[7];
                    View divider11 = (View) bindings[11];
                    TextView text20 = (TextView) bindings[20];
                    TextView text17 = (TextView) bindings[17];
                    TextView text23 = (TextView) bindings[23];
                    TextView text14 = (TextView) bindings[14];
                    FormWithLoaderBinding binding = new FormWithLoaderBinding(null, view, text12, loaderPanel2, autoComplete6, edit8, button10, layout18, layout15, layout21);
                    binding.dirtyFlags = -1L;
                    // The include link reads inputLayout. Afterwards the NestedScrollView at slot
                    // 0 and the RelativeLayout at slot 1 are cleared straight from the array, so
                    // neither needs to be a binding field.
                    ViewDataBinding included = binding.inputLayout;
                    if (included != null) {
                        included.u = binding;
                    }
                    ((NestedScrollView) bindings[0]).setTag(null);
                    ((RelativeLayout) bindings[1]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_sign_up is invalid. Received: "));
            case LAYOUT_FRAGMENTSSO:
                if ("layout/fragment_sso_0".equals(tag)) {
                    Object includes = SearchFieldBinding2.includedLayouts;
                    // Twelve slots with the include binding at 2. The constructor order is 2, 11,
                    // 6, 9, 10, 8. The ending mirrors fragment_sign_up: it links includedBinding,
                    // then clears the NestedScrollView at 0 and the RelativeLayout at 1.
                    Object[] bindings = ViewDataBinding.h(view, 12, SearchFieldBinding2.includedLayouts, SearchFieldBinding2.idIndexMap);
                    WaveLoaderPanelBinding loaderPanel2 = (WaveLoaderPanelBinding) bindings[2];
                    TextView text11 = (TextView) bindings[11];
                    AutoCompleteTextView autoComplete6 = (AutoCompleteTextView) bindings[6];
                    ImageButton button9 = (ImageButton) bindings[9];
                    ImageButton button10 = (ImageButton) bindings[10];
                    RelativeLayout layout7 = (RelativeLayout) bindings[7];
                    RelativeLayout layout4 = (RelativeLayout) bindings[4];
                    RelativeLayout layout5 = (RelativeLayout) bindings[5];
                    TextView text3 = (TextView) bindings[3];
                    View divider8 = (View) bindings[8];
                    SearchFieldBinding2 binding = new SearchFieldBinding2(null, view, loaderPanel2, text11, autoComplete6, button9, button10, divider8);
                    binding.dirtyFlags = -1L;
                    ViewDataBinding included = binding.includedBinding;
                    if (included != null) {
                        included.u = binding;
                    }
                    ((NestedScrollView) bindings[0]).setTag(null);
                    ((RelativeLayout) bindings[1]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_sso is invalid. Received: "));
            case LAYOUT_FRAGMENTWHITEBOARD:
                if ("layout/fragment_white_board_0".equals(tag)) {
                    // One-argument path for fragment_white_board. Case 79 next to it reads sixteen
                    // slots instead.
                    return new MenuListBinding(view);
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_white_board is invalid. Received: "));
            case LAYOUT_FRAGMENTWHITEBOARDTAB:
                if ("layout/fragment_white_board_tab_0".equals(tag)) {
                    Object viewIds = MenuGridVariantBinding.sViewsWithIds;
                    // Sixteen slots, 0 to 15, with six ImageViews and eight LinearLayouts. The
                    // constructor receives fourteen views in the order 15, 14, 9, 2, 13, 12, 8, 5,
                    // 4, 10, 3, 7, 6, 1. Long runs share one type, so only argument position keeps
                    // each view in its field.
                    Object[] bindings = ViewDataBinding.h(view, 16, null, MenuGridVariantBinding.sViewsWithIds);
                    ImageView image15 = (ImageView) bindings[15];
                    ImageView image14 = (ImageView) bindings[14];
                    ImageView image9 = (ImageView) bindings[9];
                    ImageView image2 = (ImageView) bindings[2];
                    ImageView image13 = (ImageView) bindings[13];
                    ImageView image12 = (ImageView) bindings[12];
                    LinearLayout layout8 = (LinearLayout) bindings[8];
                    LinearLayout layout5 = (LinearLayout) bindings[5];
                    LinearLayout layout4 = (LinearLayout) bindings[4];
                    LinearLayout layout10 = (LinearLayout) bindings[10];
                    LinearLayout layout3 = (LinearLayout) bindings[3];
                    LinearLayout layout7 = (LinearLayout) bindings[7];
                    LinearLayout layout6 = (LinearLayout) bindings[6];
                    LinearLayout layout11 = (LinearLayout) bindings[11];
                    RelativeLayout layout1 = (RelativeLayout) bindings[1];
                    MenuGridVariantBinding binding = new MenuGridVariantBinding(null, view, image15, image14, image9, image2, image13, image12, layout8, layout5, layout4, layout10, layout3, layout7, layout6, layout1);
                    binding.mDirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for fragment_white_board_tab is invalid. Received: "));
            case LAYOUT_ITEMAUTOCLOSEOPTION:
                if ("layout/item_auto_close_option_0".equals(tag)) {
                    Object viewIds = ImageTextSubBinding.sViewsWithIds;
                    // Three slots with a LinearLayout root and plain widget casts. The constructor
                    // order is 2, 1.
                    Object[] bindings = ViewDataBinding.h(view, 3, null, ImageTextSubBinding.sViewsWithIds);
                    ImageView image2 = (ImageView) bindings[2];
                    TextView text1 = (TextView) bindings[1];
                    ImageTextSubBinding binding = new ImageTextSubBinding(null, view, image2, text1);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_auto_close_option is invalid. Received: "));
            case LAYOUT_ITEMBOTTOMBARHEADING:
                if ("layout/item_bottom_bar_heading_0".equals(tag)) {
                    Object viewIds = IconLabelBinding.sViewsWithIds;
                    // Three slots with a LinearLayoutCompat root and AppCompat casts. The
                    // constructor order is 1, 2, image first, which is the reverse of case 80.
                    Object[] bindings = ViewDataBinding.h(view, 3, null, IconLabelBinding.sViewsWithIds);
                    AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    IconLabelBinding binding = new IconLabelBinding(null, view, image1, text2);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayoutCompat) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_bottom_bar_heading is invalid. Received: "));
            case LAYOUT_ITEMBOTTOMBARSEPARATOR:
                if ("layout/item_bottom_bar_separator_0".equals(tag)) {
                    // One slot and no view-id table, so the array holds just the root. It is cast
                    // to View, which accepts any widget class. PlainBinding uses the int, view,
                    // null constructor and the flag field mDirtyFlags.
                    Object[] bindings = ViewDataBinding.h(view, 1, null, null);
                    PlainBinding binding = new PlainBinding(0, view, null);
                    binding.mDirtyFlags = -1L;
                    ((View) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_bottom_bar_separator is invalid. Received: "));
            case LAYOUT_ITEMBOTTOMBARTYPEARROW:
                if ("layout/item_bottom_bar_type_arrow_0".equals(tag)) {
                    Object viewIds = ItemCardBinding.idToIndex;
                    // Five slots, with a bare View at 4. The constructor order is 1, 3, 4, 2.
                    Object[] bindings = ViewDataBinding.h(view, 5, null, ItemCardBinding.idToIndex);
                    AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                    AppCompatImageView image3 = (AppCompatImageView) bindings[3];
                    View divider4 = (View) bindings[4];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    ItemCardBinding binding = new ItemCardBinding(null, view, image1, image3, divider4, text2);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_bottom_bar_type_arrow is invalid. Received: "));
            case LAYOUT_ITEMBOTTOMBARTYPEIMAGE:
                if ("layout/item_bottom_bar_type_image_0".equals(tag)) {
                    Object viewIds = PhotoItemBinding.idToIndex;
                    // Four slots. The constructor order is 2, 3, 1.
                    Object[] bindings = ViewDataBinding.h(view, 4, null, PhotoItemBinding.idToIndex);
                    AppCompatImageView image2 = (AppCompatImageView) bindings[2];
                    View divider3 = (View) bindings[3];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    PhotoItemBinding binding = new PhotoItemBinding(null, view, image2, divider3, text1);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_bottom_bar_type_image is invalid. Received: "));
            case LAYOUT_ITEMBOTTOMBARTYPEMONITORNAME:
                if ("layout/item_bottom_bar_type_monitor_name_0".equals(tag)) {
                    Object viewIds = ViewPagerItemBinding.VIEW_IDS;
                    // Nine slots with a LinearLayoutCompat root. The constructor order is 2, 5, 1,
                    // 3, 4, 7.
                    Object[] bindings = ViewDataBinding.h(view, 9, null, ViewPagerItemBinding.VIEW_IDS);
                    AppCompatImageView image6 = (AppCompatImageView) bindings[6];
                    AppCompatImageView image8 = (AppCompatImageView) bindings[8];
                    LinearLayoutCompat layout2 = (LinearLayoutCompat) bindings[2];
                    RelativeLayout layout5 = (RelativeLayout) bindings[5];
                    View divider1 = (View) bindings[1];
                    AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                    AppCompatTextView text4 = (AppCompatTextView) bindings[4];
                    AppCompatTextView text7 = (AppCompatTextView) bindings[7];
                    ViewPagerItemBinding binding = new ViewPagerItemBinding(null, view, layout2, layout5, divider1, text3, text4, text7);
                    binding.dirtyFlags = -1L;
                    ((LinearLayoutCompat) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_bottom_bar_type_monitor_name is invalid. Received: "));
            case LAYOUT_ITEMBOTTOMBARTYPERADIOBUTTON:
                if ("layout/item_bottom_bar_type_radio_button_0".equals(tag)) {
                    Object viewIds = RadioCheckBinding.VIEW_IDS;
                    // Five slots, with AppCompatRadioButton at 3. The constructor order is 1, 3,
                    // 4, 2.
                    Object[] bindings = ViewDataBinding.h(view, 5, null, RadioCheckBinding.VIEW_IDS);
                    AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                    AppCompatRadioButton radio3 = (AppCompatRadioButton) bindings[3];
                    View divider4 = (View) bindings[4];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    RadioCheckBinding binding = new RadioCheckBinding(null, view, image1, radio3, divider4, text2);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_bottom_bar_type_radio_button is invalid. Received: "));
            case LAYOUT_ITEMBOTTOMBARTYPERESOLUTION:
                if ("layout/item_bottom_bar_type_resolution_0".equals(tag)) {
                    Object viewIds = RadioOptionBindingImpl.VIEW_IDS;
                    // Four slots. The constructor order is 2, 3, 1.
                    Object[] bindings = ViewDataBinding.h(view, 4, null, RadioOptionBindingImpl.VIEW_IDS);
                    AppCompatRadioButton radio2 = (AppCompatRadioButton) bindings[2];
                    View divider3 = (View) bindings[3];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    RadioOptionBindingImpl binding = new RadioOptionBindingImpl(null, view, radio2, divider3, text1);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_bottom_bar_type_resolution is invalid. Received: "));
            case LAYOUT_ITEMBOTTOMBARTYPESIDETEXT:
                if ("layout/item_bottom_bar_type_side_text_0".equals(tag)) {
                    Object viewIds = DualTextRowBindingImpl.VIEW_IDS;
                    // Four slots. The constructor order is 3, 1, 2.
                    Object[] bindings = ViewDataBinding.h(view, 4, null, DualTextRowBindingImpl.VIEW_IDS);
                    View divider3 = (View) bindings[3];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    DualTextRowBindingImpl binding = new DualTextRowBindingImpl(null, view, divider3, text1, text2);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_bottom_bar_type_side_text is invalid. Received: "));
            case LAYOUT_ITEMBOTTOMBARTYPESWITCH:
                if ("layout/item_bottom_bar_type_switch_0".equals(tag)) {
                    Object viewIds = SwitchPanelBinding.viewIdMap;
                    // Five slots, with SwitchCompat at 3. This class uses mDirtyFlags. The
                    // constructor order is 1, 3, 4, 2.
                    Object[] bindings = ViewDataBinding.h(view, 5, null, SwitchPanelBinding.viewIdMap);
                    AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                    SwitchCompat toggle3 = (SwitchCompat) bindings[3];
                    View divider4 = (View) bindings[4];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    SwitchPanelBinding binding = new SwitchPanelBinding(null, view, image1, toggle3, divider4, text2);
                    binding.mDirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_bottom_bar_type_switch is invalid. Received: "));
            case LAYOUT_ITEMBOTTOMBARTYPESWITCHMONITOR:
                if ("layout/item_bottom_bar_type_switch_monitor_0".equals(tag)) {
                    Object viewIds = RecyclerListBinding2.viewIdMap;
                    // Two slots. The LinearLayoutCompat root is cleared from the array, and the
                    // RecyclerView at 1 is passed.
                    Object[] bindings = ViewDataBinding.h(view, 2, null, RecyclerListBinding2.viewIdMap);
                    RecyclerView recycler1 = (RecyclerView) bindings[1];
                    RecyclerListBinding2 binding = new RecyclerListBinding2(null, view, recycler1);
                    binding.mDirtyFlags = -1L;
                    ((LinearLayoutCompat) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_bottom_bar_type_switch_monitor is invalid. Received: "));
            case LAYOUT_ITEMBOTTOMBARTYPETOUCHMODE:
                if ("layout/item_bottom_bar_type_touch_mode_0".equals(tag)) {
                    Object viewIds = RadioOptionsBinding.viewIdMap;
                    // Seven slots. The constructor order is 1, 5, 4, 6, 2.
                    Object[] bindings = ViewDataBinding.h(view, 7, null, RadioOptionsBinding.viewIdMap);
                    AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                    RelativeLayout layout5 = (RelativeLayout) bindings[5];
                    LinearLayoutCompat layout3 = (LinearLayoutCompat) bindings[3];
                    AppCompatRadioButton radio4 = (AppCompatRadioButton) bindings[4];
                    View divider6 = (View) bindings[6];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    RadioOptionsBinding binding = new RadioOptionsBinding(null, view, image1, layout5, radio4, divider6, text2);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_bottom_bar_type_touch_mode is invalid. Received: "));
            case LAYOUT_ITEMBOTTOMDIALOGSEPARATOR:
                if ("layout/item_bottom_dialog_separator_0".equals(tag)) {
                    // Count 1 gives one slot. Index 0 is read straight from the returned array as
                    // the separator view and cleared through binding.overlayView.
                    View divider0 = (View) ViewDataBinding.h(view, 1, null, null)[0];
                    OverlayBinding binding = new OverlayBinding(null, view, divider0);
                    binding.dirtyFlags = -1L;
                    binding.overlayView.setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_bottom_dialog_separator is invalid. Received: "));
            case LAYOUT_ITEMBREADCRUMB:
                if ("layout/item_breadcrumb_0".equals(tag)) {
                    Object viewIds = SettingsItemBinding.viewIndexes;
                    // Three slots. SettingsItemBinding receives slot 2 only. The
                    // LinearLayoutCompat root is cleared from slot 0.
                    Object[] bindings = ViewDataBinding.h(view, 3, null, SettingsItemBinding.viewIndexes);
                    AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    SettingsItemBinding binding = new SettingsItemBinding(null, view, text2);
                    binding.dirtyFlags = -1L;
                    ((LinearLayoutCompat) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_breadcrumb is invalid. Received: "));
            case LAYOUT_ITEMCHATRECEIVEDMESSAGE:
                if ("layout/item_chat_received_message_0".equals(tag)) {
                    Object viewIds = HeaderBinding2.VIEW_INDEXES;
                    // Four slots. HeaderBinding2 receives slots 2 and 3. The next case has the
                    // identical slot layout but builds LabelPairBinding, so the two chat layouts
                    // stay tied to separate classes.
                    Object[] bindings = ViewDataBinding.h(view, 4, null, HeaderBinding2.VIEW_INDEXES);
                    LinearLayoutCompat layout1 = (LinearLayoutCompat) bindings[1];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                    HeaderBinding2 binding = new HeaderBinding2(null, view, text2, text3);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_chat_received_message is invalid. Received: "));
            case LAYOUT_ITEMCHATSENDMESSAGE:
                if ("layout/item_chat_send_message_0".equals(tag)) {
                    Object viewIds = LabelPairBinding.viewIndexes;
                    Object[] bindings = ViewDataBinding.h(view, 4, null, LabelPairBinding.viewIndexes);
                    LinearLayoutCompat layout1 = (LinearLayoutCompat) bindings[1];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                    LabelPairBinding binding = new LabelPairBinding(null, view, text2, text3);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_chat_send_message is invalid. Received: "));
            case LAYOUT_ITEMCOMMENTS:
                if ("layout/item_comments_0".equals(tag)) {
                    Object viewIds = SelectionBindingImpl.VIEW_INDEXES;
                    // Four slots. SelectionBindingImpl uses the int, view, null constructor after
                    // the three TextView casts.
                    Object[] bindings = ViewDataBinding.h(view, 4, null, SelectionBindingImpl.VIEW_INDEXES);
                    TextView text2 = (TextView) bindings[2];
                    TextView text1 = (TextView) bindings[1];
                    TextView text3 = (TextView) bindings[3];
                    SelectionBindingImpl binding = new SelectionBindingImpl(0, view, null);
                    binding.dirtyFlags = -1L;
                    ((LinearLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_comments is invalid. Received: "));
            case LAYOUT_ITEMCOMMENTSRECEIVED:
                if ("layout/item_comments_received_0".equals(tag)) {
                    Object viewIds = TextRowBindingImpl.viewIds;
                    // Four slots with a ConstraintLayout root. The constructor order is 2, 1, 3.
                    Object[] bindings = ViewDataBinding.h(view, 4, null, TextRowBindingImpl.viewIds);
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                    TextRowBindingImpl binding = new TextRowBindingImpl(null, view, text2, text1, text3);
                    binding.dirtyFlags = -1L;
                    ((ConstraintLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_comments_received is invalid. Received: "));
            case LAYOUT_ITEMDRAWERCONTENT:
                if ("layout/item_drawer_content_0".equals(tag)) {
                    Object viewIds = BadgeBinding.idToIndex;
                    // Three slots. The constructor order is 1, 2.
                    Object[] bindings = ViewDataBinding.h(view, 3, null, BadgeBinding.idToIndex);
                    AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    BadgeBinding binding = new BadgeBinding(null, view, image1, text2);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_drawer_content is invalid. Received: "));
            case LAYOUT_ITEMFILEACCESSLIST:
                if ("layout/item_file_access_list_0".equals(tag)) {
                    Object viewIds = ProgressItemBindingImpl.viewIds;
                    // Fifteen slots, 0 to 14. The constructor receives all of slots 1 to 14 in the
                    // order 11, 1, 13, 6, 10, 12, 5, 14, 9, 8, 3, 2, 7, 4. Slot 0 is cleared from
                    // the array.
                    Object[] bindings = ViewDataBinding.h(view, 15, null, ProgressItemBindingImpl.viewIds);
                    AppCompatCheckBox checkBox11 = (AppCompatCheckBox) bindings[11];
                    AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                    AppCompatImageView image13 = (AppCompatImageView) bindings[13];
                    LinearProgressIndicator progress6 = (LinearProgressIndicator) bindings[6];
                    RelativeLayout layout10 = (RelativeLayout) bindings[10];
                    RelativeLayout layout12 = (RelativeLayout) bindings[12];
                    RelativeLayout layout5 = (RelativeLayout) bindings[5];
                    RelativeLayout layout14 = (RelativeLayout) bindings[14];
                    TextView text9 = (TextView) bindings[9];
                    TextView text8 = (TextView) bindings[8];
                    AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                    AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                    TextView text7 = (TextView) bindings[7];
                    AppCompatTextView text4 = (AppCompatTextView) bindings[4];
                    ProgressItemBindingImpl binding = new ProgressItemBindingImpl(null, view, checkBox11, image1, image13, progress6, layout10, layout12, layout5, layout14, text9, text8, text3, text2, text7, text4);
                    binding.dirtyFlags = -1L;
                    ((RelativeLayout) bindings[0]).setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_file_access_list is invalid. Received: "));
            case LAYOUT_ITEMFILEACCESSMOREOPTION:
                if ("layout/item_file_access_more_option_0".equals(tag)) {
                    Object viewIds = ItemFileAccessMoreOptionBinding.VIEW_IDS;
                    // Count 3 gives slots 0..2. Slot 2 is a plain View cast, and slot 0 is the
                    // root passed as container.
                    Object[] bindings = ViewDataBinding.h(view, 3, null, ItemFileAccessMoreOptionBinding.VIEW_IDS);
                    RelativeLayout layout0 = (RelativeLayout) bindings[0];
                    View divider2 = (View) bindings[2];
                    AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                    ItemFileAccessMoreOptionBinding binding = new ItemFileAccessMoreOptionBinding(null, view, layout0, text1);
                    binding.dirtyFlags = -1L;
                    binding.container.setTag(null);
                    binding.k(view);
                    binding.f();
                    return binding;
                }
                throw new IllegalArgumentException(a_2.h(tag, "The tag for item_file_access_more_option is invalid. Received: "));
            // Indexes outside 51 to 100 return null from this method.
            default:
                return null;
        }
    }

    /**
     * Builds a fresh list on each call, holding one new base adapters mapper from
     * androidx.databinding.library.baseAdapters. The initial capacity of 1 matches that single
     * entry.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Worked path: key 2131492892 gives index 1, and (1 - 1) / 50 = 0 selects
     * createBindingFirstGroup. Key 2131493074 gives 153, and (153 - 1) / 50 = 3 selects the last
     * inline switch. A resource id missing from the table yields 0 and returns null before the
     * view's tag is read.
     */
    @Override
    public final ViewDataBinding getDataBinder(View view, int layoutId) {
        int localizedLayoutId = LAYOUT_ID_LOOKUP.get(layoutId);
        // Zero means the resource id is absent, since SparseIntArray.get defaults to 0. No stored
        // value is zero or negative, so this test separates known layouts from unknown ones.
        if (localizedLayoutId > 0) {
            // The tag is read only for known layouts. A null tag throws RuntimeException here,
            // before any case runs. Without this check the group cases would throw
            // IllegalArgumentException instead.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Binding indexes are split into groups of 50.
            int bindingGroup = (localizedLayoutId - 1) / 50;
            // Group 0 holds 1 to 50, group 1 holds 51 to 100, group 2 holds 101 to 150 and group 3
            // holds 151 to 153. The table's values keep the group between 0 and 3.
            switch (bindingGroup) {
                case 0:
                    return createBindingFirstGroup(localizedLayoutId, view, tag);
                case 1:
                    return createBindingSecondGroup(localizedLayoutId, view, tag);
                case 2:
                    // Group 2 is handled inline rather than through a helper. Each inner branch
                    // returns or throws, and default returns null, so control cannot fall through
                    // from case 2 into case 3.
                    switch(localizedLayoutId) {
                        case LAYOUT_ITEMFILTER:
                            if ("layout/item_filter_0".equals(tag)) {
                                // Cases 101 through 106 take the one-argument constructor path.
                                return new ImageTextItemBinding(view);
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_filter is invalid. Received: "));
                        case LAYOUT_ITEMFILTEROPTIONS:
                            if ("layout/item_filter_options_0".equals(tag)) {
                                return new TitleTextWithIconBinding(view);
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_filter_options is invalid. Received: "));
                        case LAYOUT_ITEMFT:
                            if ("layout/item_ft_0".equals(tag)) {
                                return new SelectableItemBinding(view);
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_ft is invalid. Received: "));
                        case LAYOUT_ITEMGROUP:
                            if ("layout/item_group_0".equals(tag)) {
                                return new ListItemDetailBinding(view);
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_group is invalid. Received: "));
                        case LAYOUT_ITEMGROUPMOREOPTIONS:
                            if ("layout/item_group_more_options_0".equals(tag)) {
                                return new ContentCardBinding(view);
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_group_more_options is invalid. Received: "));
                        case LAYOUT_ITEMHELP:
                            if ("layout/item_help_0".equals(tag)) {
                                return new QuestionBinding(view);
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_help is invalid. Received: "));
                        case 107:
                            if ("layout/item_hint_0".equals(tag)) {
                                Object viewIds = ResponsiveImageItemBinding.sViewsWithIds;
                                // Seven slots. The constructor order is 6, 5, 0, 3, 2, and the
                                // root at slot 0 is cleared through container before the keyed tag
                                // is set.
                                Object[] bindings = ViewDataBinding.h(view, 7, null, ResponsiveImageItemBinding.sViewsWithIds);
                                AppCompatImageView image6 = (AppCompatImageView) bindings[6];
                                AppCompatImageView image5 = (AppCompatImageView) bindings[5];
                                RelativeLayout layout0 = (RelativeLayout) bindings[0];
                                LinearLayoutCompat layout4 = (LinearLayoutCompat) bindings[4];
                                LinearLayoutCompat layout1 = (LinearLayoutCompat) bindings[1];
                                AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                                AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                                ResponsiveImageItemBinding binding = new ResponsiveImageItemBinding(null, view, image6, image5, layout0, text3, text2);
                                binding.mDirtyFlags = -1L;
                                binding.container.setTag(null);
                                // This case stores the binding on view with the keyed setTag under
                                // R.id.dataBinding instead of calling k(view). The keyed tag and
                                // the plain tag are separate, so the container.setTag(null) above
                                // does not undo this.
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_hint is invalid. Received: "));
                        case LAYOUT_ITEMHOSTLIST:
                            if ("layout/item_host_list_0".equals(tag)) {
                                return new HostItemBinding(view);
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_host_list is invalid. Received: "));
                        case LAYOUT_ITEMHOSTLISTCONTENT:
                            if ("layout/item_host_list_content_0".equals(tag)) {
                                return new ItemHeaderBindingImpl(view);
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_host_list_content is invalid. Received: "));
                        case LAYOUT_ITEMHOSTOPTIONS:
                            if ("layout/item_host_options_0".equals(tag)) {
                                return new ItemRowBinding(view);
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_host_options is invalid. Received: "));
                        case 111:
                            if ("layout/item_menu_list_dialog_0".equals(tag)) {
                                Object viewIds = EmptyStateBinding.idToIndex;
                                // Three slots. Slot 0 is passed to the constructor and cleared
                                // through container, then the binding is stored under
                                // R.id.dataBinding without a k(view) call, the same ending as
                                // item_hint.
                                Object[] bindings = ViewDataBinding.h(view, 3, null, EmptyStateBinding.idToIndex);
                                RelativeLayout layout0 = (RelativeLayout) bindings[0];
                                View divider2 = (View) bindings[2];
                                AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                                EmptyStateBinding binding = new EmptyStateBinding(null, view, layout0);
                                binding.dirtyFlags = -1L;
                                binding.container.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_menu_list_dialog is invalid. Received: "));
                        case 112:
                            if ("layout/item_move_computer_0".equals(tag)) {
                                Object viewIds = ImageTextBindingImpl.viewIds;
                                // Three slots. The RelativeLayout root is cleared from the array,
                                // followed by k(view) and f() rather than a keyed tag. The
                                // constructor order is 2, 1.
                                Object[] bindings = ViewDataBinding.h(view, 3, null, ImageTextBindingImpl.viewIds);
                                AppCompatImageView image2 = (AppCompatImageView) bindings[2];
                                AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                                ImageTextBindingImpl binding = new ImageTextBindingImpl(null, view, image2, text1);
                                binding.dirtyFlags = -1L;
                                ((RelativeLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_move_computer is invalid. Received: "));
                        case LAYOUT_ITEMRADIOBUTTONSELECTION:
                            if ("layout/item_radio_button_selection_0".equals(tag)) {
                                // One-argument path for item_radio_button_selection.
                                return new RadioRowBinding(view);
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_radio_button_selection is invalid. Received: "));
                        case 114:
                            if ("layout/item_scroll_icon_0".equals(tag)) {
                                // One slot and no view-id table, as in case 82, but the root is
                                // cast to LinearLayout, which a different root class would fail.
                                Object[] bindings = ViewDataBinding.h(view, 1, null, null);
                                PlaceholderBinding binding = new PlaceholderBinding(0, view, null);
                                binding.dirtyFlags = -1L;
                                ((LinearLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_scroll_icon is invalid. Received: "));
                        case 115:
                            if ("layout/item_session_utility_content_0".equals(tag)) {
                                Object viewIds = ChipRowBinding.VIEW_IDS;
                                // Six slots. ChipRowBinding uses the int, view, null constructor
                                // after the casts, which include a SwitchCompat at 4.
                                Object[] bindings = ViewDataBinding.h(view, 6, null, ChipRowBinding.VIEW_IDS);
                                ImageView image5 = (ImageView) bindings[5];
                                ImageView image1 = (ImageView) bindings[1];
                                SwitchCompat toggle4 = (SwitchCompat) bindings[4];
                                LinearLayout layout3 = (LinearLayout) bindings[3];
                                TextView text2 = (TextView) bindings[2];
                                ChipRowBinding binding = new ChipRowBinding(0, view, null);
                                binding.dirtyFlags = -1L;
                                ((RelativeLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_session_utility_content is invalid. Received: "));
                        case 116:
                            if ("layout/item_settings_check_box_0".equals(tag)) {
                                Object viewIds = SwitchRowBindingImpl.VIEW_IDS;
                                // Six slots. The constructor order is 4, 2, 3. Slot 2 is a plain
                                // TextView and slot 3 an AppCompatTextView.
                                Object[] bindings = ViewDataBinding.h(view, 6, null, SwitchRowBindingImpl.VIEW_IDS);
                                View divider5 = (View) bindings[5];
                                LinearLayoutCompat layout1 = (LinearLayoutCompat) bindings[1];
                                SwitchCompat toggle4 = (SwitchCompat) bindings[4];
                                TextView text2 = (TextView) bindings[2];
                                AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                                SwitchRowBindingImpl binding = new SwitchRowBindingImpl(null, view, toggle4, text2, text3);
                                binding.dirtyFlags = -1L;
                                ((RelativeLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_settings_check_box is invalid. Received: "));
                        case 117:
                            if ("layout/item_settings_check_box_hd_0".equals(tag)) {
                                Object viewIds = CheckRowBinding.VIEW_IDS;
                                // Three slots. CheckRowBinding is built here with 0, the view and
                                // null, while case 59 builds a CheckRowBinding from the view alone
                                // for dialog_uac. The same class therefore serves two layouts
                                // through two constructors.
                                Object[] bindings = ViewDataBinding.h(view, 3, null, CheckRowBinding.VIEW_IDS);
                                SwitchCompat toggle2 = (SwitchCompat) bindings[2];
                                AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                                CheckRowBinding binding = new CheckRowBinding(0, view, null);
                                binding.dirtyFlags = -1L;
                                ((LinearLayoutCompat) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_settings_check_box_hd is invalid. Received: "));
                        case 118:
                            if ("layout/item_settings_content_0".equals(tag)) {
                                Object viewIds = StatusPanelBindingImpl.VIEW_IDS;
                                // Seven slots. The constructor order is 6, 3, 4, 2, 5.
                                Object[] bindings = ViewDataBinding.h(view, 7, null, StatusPanelBindingImpl.VIEW_IDS);
                                View divider6 = (View) bindings[6];
                                AppCompatImageView image3 = (AppCompatImageView) bindings[3];
                                LinearLayoutCompat layout1 = (LinearLayoutCompat) bindings[1];
                                TextView text4 = (TextView) bindings[4];
                                TextView text2 = (TextView) bindings[2];
                                TextView text5 = (TextView) bindings[5];
                                StatusPanelBindingImpl binding = new StatusPanelBindingImpl(null, view, divider6, image3, text4, text2, text5);
                                binding.dirtyFlags = -1L;
                                ((RelativeLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_settings_content is invalid. Received: "));
                        case 119:
                            if ("layout/item_settings_divider_0".equals(tag)) {
                                // One slot, with the root cast to View. EmptyBinding uses
                                // mDirtyFlags and the int, view, null constructor.
                                Object[] bindings = ViewDataBinding.h(view, 1, null, null);
                                EmptyBinding binding = new EmptyBinding(0, view, null);
                                binding.mDirtyFlags = -1L;
                                ((View) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_settings_divider is invalid. Received: "));
                        case 120:
                            if ("layout/item_settings_heading_0".equals(tag)) {
                                Object viewIds = TextListBinding.viewIdMap;
                                // Two slots. The LinearLayout root is cleared from the array, and
                                // the TextView at 1 is passed.
                                Object[] bindings = ViewDataBinding.h(view, 2, null, TextListBinding.viewIdMap);
                                TextView text1 = (TextView) bindings[1];
                                TextListBinding binding = new TextListBinding(null, view, text1);
                                binding.mDirtyFlags = -1L;
                                ((LinearLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_settings_heading is invalid. Received: "));
                        case 121:
                            if ("layout/item_spinner_wb_tab_text_0".equals(tag)) {
                                Object viewIds = TextPanelBinding2.viewIdMap;
                                // Count 2 gives slots 0 and 1. Here the root at slot 0 is passed
                                // as linearContainer, and the binding is stored with the keyed setTag.
                                Object[] bindings = ViewDataBinding.h(view, 2, null, TextPanelBinding2.viewIdMap);
                                LinearLayout layout0 = (LinearLayout) bindings[0];
                                TextView text1 = (TextView) bindings[1];
                                TextPanelBinding2 binding = new TextPanelBinding2(null, view, layout0, text1);
                                binding.dirtyFlags = -1L;
                                binding.linearContainer.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_spinner_wb_tab_text is invalid. Received: "));
                        case 122:
                            if ("layout/item_switch_monitor_0".equals(tag)) {
                                Object viewIds = LevelBinding.viewIdMap;
                                // Four slots. The constructor order is 2, 0, 3. The RelativeLayout
                                // root is cleared through container, and the binding is stored
                                // with the keyed setTag.
                                Object[] bindings = ViewDataBinding.h(view, 4, null, LevelBinding.viewIdMap);
                                AppCompatImageView image2 = (AppCompatImageView) bindings[2];
                                RelativeLayout layout1 = (RelativeLayout) bindings[1];
                                RelativeLayout layout0 = (RelativeLayout) bindings[0];
                                AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                                LevelBinding binding = new LevelBinding(null, view, image2, layout0, text3);
                                binding.dirtyFlags = -1L;
                                binding.container.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_switch_monitor is invalid. Received: "));
                        case 123:
                            if ("layout/item_username_0".equals(tag)) {
                                Object viewIds = SingleTitleItemBinding.viewIndexes;
                                // Two slots. The LinearLayout root is cleared from the array,
                                // followed by the usual k(view) and f().
                                Object[] bindings = ViewDataBinding.h(view, 2, null, SingleTitleItemBinding.viewIndexes);
                                TextView text1 = (TextView) bindings[1];
                                SingleTitleItemBinding binding = new SingleTitleItemBinding(null, view, text1);
                                binding.dirtyFlags = -1L;
                                ((LinearLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_username is invalid. Received: "));
                        case LAYOUT_ITEMWHITEBOARDPENCOLORS:
                            if ("layout/item_whiteboard_pen_colors_0".equals(tag)) {
                                // Cases 124 to 126 take the one-argument path for the three
                                // whiteboard item layouts.
                                return new AvatarBinding(view);
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_whiteboard_pen_colors is invalid. Received: "));
                        case LAYOUT_ITEMWHITEBOARDTABCOLORS:
                            if ("layout/item_whiteboard_tab_colors_0".equals(tag)) {
                                return new TileBinding(view);
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_whiteboard_tab_colors is invalid. Received: "));
                        case LAYOUT_ITEMWHITEBOARDTABSHAPES:
                            if ("layout/item_whiteboard_tab_shapes_0".equals(tag)) {
                                return new ImageTileBinding(view);
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for item_whiteboard_tab_shapes is invalid. Received: "));
                        case 127:
                            if ("layout/layout_bottom_toolbar_0".equals(tag)) {
                                Object viewIds = LoaderBindingImpl.VIEW_INDEXES;
                                // Eleven slots, with a WaveLoader at 6 and six RelativeLayouts.
                                // The constructor order is 3, 10, 1, 2, 8, 4, 9, 5, 6. The six
                                // RelativeLayout arguments share a type, so their positions alone
                                // keep each one in its field.
                                Object[] bindings = ViewDataBinding.h(view, 11, null, LoaderBindingImpl.VIEW_INDEXES);
                                RelativeLayout layout3 = (RelativeLayout) bindings[3];
                                RelativeLayout layout10 = (RelativeLayout) bindings[10];
                                RelativeLayout layout1 = (RelativeLayout) bindings[1];
                                RelativeLayout layout2 = (RelativeLayout) bindings[2];
                                RelativeLayout layout8 = (RelativeLayout) bindings[8];
                                RelativeLayout layout4 = (RelativeLayout) bindings[4];
                                AppCompatImageView image9 = (AppCompatImageView) bindings[9];
                                AppCompatImageView image5 = (AppCompatImageView) bindings[5];
                                WaveLoader loader6 = (WaveLoader) bindings[6];
                                View divider7 = (View) bindings[7];
                                LoaderBindingImpl binding = new LoaderBindingImpl(null, view, layout3, layout10, layout1, layout2, layout8, layout4, image9, image5, loader6);
                                binding.dirtyFlags = -1L;
                                ((RelativeLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_bottom_toolbar is invalid. Received: "));
                        case LAYOUT_LAYOUTBUTTONCOMMENTSWAVELOADER:
                            if ("layout/layout_button_comments_wave_loader_0".equals(tag)) {
                                Object viewIds = WaveLoaderBindingImpl.viewIds;
                                // Three slots. The WaveLoader is at 1, and the root at 0 is passed
                                // third and cleared through container before the keyed setTag.
                                Object[] bindings = ViewDataBinding.h(view, 3, null, WaveLoaderBindingImpl.viewIds);
                                WaveLoader loader1 = (WaveLoader) bindings[1];
                                TextView text2 = (TextView) bindings[2];
                                RelativeLayout layout0 = (RelativeLayout) bindings[0];
                                WaveLoaderBindingImpl binding = new WaveLoaderBindingImpl(null, view, loader1, text2, layout0);
                                binding.dirtyFlags = -1L;
                                binding.container.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_button_comments_wave_loader is invalid. Received: "));
                        case LAYOUT_LAYOUTBUTTONWAVELOADER:
                            if ("layout/layout_button_wave_loader_0".equals(tag)) {
                                Object viewIds = WaveLoaderPanelBindingImpl.viewIds;
                                // Same three-slot shape and keyed ending as case 128, but building
                                // WaveLoaderPanelBindingImpl.
                                Object[] bindings = ViewDataBinding.h(view, 3, null, WaveLoaderPanelBindingImpl.viewIds);
                                WaveLoader loader1 = (WaveLoader) bindings[1];
                                TextView text2 = (TextView) bindings[2];
                                RelativeLayout layout0 = (RelativeLayout) bindings[0];
                                WaveLoaderPanelBindingImpl binding = new WaveLoaderPanelBindingImpl(null, view, loader1, text2, layout0);
                                binding.dirtyFlags = -1L;
                                binding.container.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_button_wave_loader is invalid. Received: "));
                        case LAYOUT_LAYOUTCHATEDITFIELD:
                            if ("layout/layout_chat_edit_field_0".equals(tag)) {
                                Object viewIds = SessionMenuBinding.VIEW_IDS;
                                // Four slots. Only the LinearLayout root goes to the constructor.
                                // Its tag is cleared through the content field cast back to
                                // LinearLayout, so content must hold a LinearLayout or
                                // ClassCastException follows.
                                Object[] bindings = ViewDataBinding.h(view, 4, null, SessionMenuBinding.VIEW_IDS);
                                AppCompatImageView image3 = (AppCompatImageView) bindings[3];
                                AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                                EditText edit2 = (EditText) bindings[2];
                                LinearLayout layout0 = (LinearLayout) bindings[0];
                                SessionMenuBinding binding = new SessionMenuBinding(null, view, layout0);
                                binding.dirtyFlags = -1L;
                                ((LinearLayout) binding.content).setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_chat_edit_field is invalid. Received: "));
                        case LAYOUT_LAYOUTFILEACCESSDOWNLOADORDELETEBAR:
                            if ("layout/layout_file_access_download_or_delete_bar_0".equals(tag)) {
                                Object viewIds = LayoutFileAccessDownloadOrDeleteBarBinding.VIEW_IDS;
                                // Three slots. The constructor order is 2, 1. This case calls
                                // k(view), while its neighbours 132 and 133 use the keyed setTag
                                // instead.
                                Object[] bindings = ViewDataBinding.h(view, 3, null, LayoutFileAccessDownloadOrDeleteBarBinding.VIEW_IDS);
                                AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                                AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                                LayoutFileAccessDownloadOrDeleteBarBinding binding = new LayoutFileAccessDownloadOrDeleteBarBinding(null, view, text2, text1);
                                binding.dirtyFlags = -1L;
                                ((LinearLayoutCompat) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_file_access_download_or_delete_bar is invalid. Received: "));
                        case LAYOUT_LAYOUTFILEACCESSDOWNLOADPROGRESSBAR:
                            if ("layout/layout_file_access_download_progress_bar_0".equals(tag)) {
                                Object viewIds = TextItemBinding.VIEW_IDS;
                                // Three slots. The constructor order is 2, 0, 1. The root is
                                // cleared through statusContainer, then the binding is stored with
                                // the keyed setTag.
                                Object[] bindings = ViewDataBinding.h(view, 3, null, TextItemBinding.VIEW_IDS);
                                AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                                RelativeLayout layout0 = (RelativeLayout) bindings[0];
                                AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                                TextItemBinding binding = new TextItemBinding(null, view, text2, layout0, text1);
                                binding.dirtyFlags = -1L;
                                binding.statusContainer.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_file_access_download_progress_bar is invalid. Received: "));
                        case LAYOUT_LAYOUTFILEACCESSSELECTEDFILES:
                            if ("layout/layout_file_access_selected_files_0".equals(tag)) {
                                Object viewIds = IconRowBinding.VIEW_IDS;
                                // Three slots. The constructor order is 2, 0, 1. The root is
                                // cleared through container, with the keyed-tag ending.
                                Object[] bindings = ViewDataBinding.h(view, 3, null, IconRowBinding.VIEW_IDS);
                                AppCompatImageView image2 = (AppCompatImageView) bindings[2];
                                RelativeLayout layout0 = (RelativeLayout) bindings[0];
                                AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                                IconRowBinding binding = new IconRowBinding(null, view, image2, layout0, text1);
                                binding.dirtyFlags = -1L;
                                binding.container.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_file_access_selected_files is invalid. Received: "));
                        case LAYOUT_LAYOUTFILEACCESSUPLOADBAR:
                            if ("layout/layout_file_access_upload_bar_0".equals(tag)) {
                                Object viewIds = SummaryItemBinding.idIndexMap;
                                // Five slots. The constructor order is 4, 1, 2, 3. The
                                // RelativeLayout root is cleared from slot 0, followed by k(view).
                                Object[] bindings = ViewDataBinding.h(view, 5, null, SummaryItemBinding.idIndexMap);
                                AppCompatImageView image4 = (AppCompatImageView) bindings[4];
                                LinearLayoutCompat layout1 = (LinearLayoutCompat) bindings[1];
                                AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                                AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                                SummaryItemBinding binding = new SummaryItemBinding(null, view, image4, layout1, text2, text3);
                                binding.dirtyFlags = -1L;
                                ((RelativeLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_file_access_upload_bar is invalid. Received: "));
                        case LAYOUT_LAYOUTFILEACCESSUPLOADPROGRESSBAR:
                            if ("layout/layout_file_access_upload_progress_bar_0".equals(tag)) {
                                Object viewIds = CardHeaderBinding.idIndexMap;
                                // Three slots. The constructor order is 2, 0, 1. The root is
                                // cleared through headerLayout, with the keyed-tag ending.
                                Object[] bindings = ViewDataBinding.h(view, 3, null, CardHeaderBinding.idIndexMap);
                                AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                                RelativeLayout layout0 = (RelativeLayout) bindings[0];
                                AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                                CardHeaderBinding binding = new CardHeaderBinding(null, view, text2, layout0, text1);
                                binding.dirtyFlags = -1L;
                                binding.headerLayout.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_file_access_upload_progress_bar is invalid. Received: "));
                        case LAYOUT_LAYOUTFILESSELECTEDSTRIP:
                            if ("layout/layout_files_selected_strip_0".equals(tag)) {
                                Object viewIds = ImageTextRowBinding.sViewsWithIds;
                                // Four slots. The constructor order is 3, 0, 1, 2. This class uses
                                // mDirtyFlags, clears its root through container and ends with the
                                // keyed setTag.
                                Object[] bindings = ViewDataBinding.h(view, 4, null, ImageTextRowBinding.sViewsWithIds);
                                AppCompatImageView image3 = (AppCompatImageView) bindings[3];
                                RelativeLayout layout0 = (RelativeLayout) bindings[0];
                                TextView text1 = (TextView) bindings[1];
                                TextView text2 = (TextView) bindings[2];
                                ImageTextRowBinding binding = new ImageTextRowBinding(null, view, image3, layout0, text1, text2);
                                binding.mDirtyFlags = -1L;
                                binding.container.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_files_selected_strip is invalid. Received: "));
                        case LAYOUT_LAYOUTFREETRAILBANNER:
                            if ("layout/layout_free_trail_banner_0".equals(tag)) {
                                Object viewIds = ActionButtonsBinding.sViewsWithIds;
                                // Three slots, with an AppCompatButton at 2. The constructor order
                                // is 2, 1.
                                Object[] bindings = ViewDataBinding.h(view, 3, null, ActionButtonsBinding.sViewsWithIds);
                                AppCompatButton button2 = (AppCompatButton) bindings[2];
                                AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                                ActionButtonsBinding binding = new ActionButtonsBinding(null, view, button2, text1);
                                binding.mDirtyFlags = -1L;
                                ((RelativeLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_free_trail_banner is invalid. Received: "));
                        case LAYOUT_LAYOUTFTHINT:
                            if ("layout/layout_ft_hint_0".equals(tag)) {
                                Object viewIds = RelativeTextItemBinding.sViewsWithIds;
                                // Two slots. The constructor order is 0, 1. The root is cleared
                                // through the field named layout, and the binding is stored with
                                // the keyed setTag.
                                Object[] bindings = ViewDataBinding.h(view, 2, null, RelativeTextItemBinding.sViewsWithIds);
                                RelativeLayout layout0 = (RelativeLayout) bindings[0];
                                TextView text1 = (TextView) bindings[1];
                                RelativeTextItemBinding binding = new RelativeTextItemBinding(null, view, layout0, text1);
                                binding.mDirtyFlags = -1L;
                                binding.layout.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_ft_hint is invalid. Received: "));
                        case LAYOUT_LAYOUTFUNCTIONALKEYBOARD:
                            if ("layout/layout_functional_keyboard_0".equals(tag)) {
                                Object viewIds = DetailGridBinding.sViewsWithIds;
                                // Thirty-one slots, 0 to 30, mostly TextView, with
                                // AppCompatImageView at 23, 28, 29 and 30. The constructor
                                // receives six TextViews, in the order 27, 26, 24, 22, 25, 21. All
                                // of them are TextView, so only their position decides which field
                                // each fills.
                                Object[] bindings = ViewDataBinding.h(view, 31, null, DetailGridBinding.sViewsWithIds);
                                TextView text27 = (TextView) bindings[27];
                                TextView text26 = (TextView) bindings[26];
                                TextView text24 = (TextView) bindings[24];
                                TextView text14 = (TextView) bindings[14];
                                AppCompatImageView image29 = (AppCompatImageView) bindings[29];
                                TextView text15 = (TextView) bindings[15];
                                TextView text5 = (TextView) bindings[5];
                                TextView text1 = (TextView) bindings[1];
                                TextView text18 = (TextView) bindings[18];
                                TextView text19 = (TextView) bindings[19];
                                TextView text20 = (TextView) bindings[20];
                                TextView text2 = (TextView) bindings[2];
                                TextView text3 = (TextView) bindings[3];
                                TextView text4 = (TextView) bindings[4];
                                TextView text9 = (TextView) bindings[9];
                                TextView text10 = (TextView) bindings[10];
                                TextView text11 = (TextView) bindings[11];
                                TextView text12 = (TextView) bindings[12];
                                TextView text17 = (TextView) bindings[17];
                                TextView text7 = (TextView) bindings[7];
                                TextView text6 = (TextView) bindings[6];
                                AppCompatImageView image28 = (AppCompatImageView) bindings[28];
                                TextView text22 = (TextView) bindings[22];
                                TextView text16 = (TextView) bindings[16];
                                TextView text8 = (TextView) bindings[8];
                                TextView text25 = (TextView) bindings[25];
                                AppCompatImageView image30 = (AppCompatImageView) bindings[30];
                                TextView text13 = (TextView) bindings[13];
                                AppCompatImageView image23 = (AppCompatImageView) bindings[23];
                                TextView text21 = (TextView) bindings[21];
                                DetailGridBinding binding = new DetailGridBinding(null, view, text27, text26, text24, text22, text25, text21);
                                binding.mDirtyFlags = -1L;
                                ((LinearLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_functional_keyboard is invalid. Received: "));
                        case LAYOUT_LAYOUTGEARICON:
                            if ("layout/layout_gear_icon_0".equals(tag)) {
                                Object viewIds = ButtonBarBinding.sViewsWithIds;
                                // Five slots. Four ImageButtons go to the constructor in the order
                                // 3, 2, 4, 1, and the ConstraintLayout root is cleared from slot
                                // 0.
                                Object[] bindings = ViewDataBinding.h(view, 5, null, ButtonBarBinding.sViewsWithIds);
                                ImageButton button3 = (ImageButton) bindings[3];
                                ImageButton button2 = (ImageButton) bindings[2];
                                ImageButton button4 = (ImageButton) bindings[4];
                                ImageButton button1 = (ImageButton) bindings[1];
                                ButtonBarBinding binding = new ButtonBarBinding(null, view, button3, button2, button4, button1);
                                binding.mDirtyFlags = -1L;
                                ((ConstraintLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_gear_icon is invalid. Received: "));
                        case LAYOUT_LAYOUTHINTVIEWPAGER:
                            if ("layout/layout_hint_view_pager_0".equals(tag)) {
                                Object viewIds = ToolbarBinding.idToIndex;
                                // Four slots. ToolbarBinding uses the int, view, null constructor
                                // after the RecyclerView and text casts.
                                Object[] bindings = ViewDataBinding.h(view, 4, null, ToolbarBinding.idToIndex);
                                RecyclerView recycler3 = (RecyclerView) bindings[3];
                                AppCompatTextView text1 = (AppCompatTextView) bindings[1];
                                TextView text2 = (TextView) bindings[2];
                                ToolbarBinding binding = new ToolbarBinding(0, view, null);
                                binding.dirtyFlags = -1L;
                                ((RelativeLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_hint_view_pager is invalid. Received: "));
                        case LAYOUT_LAYOUTHOMECONTAINER:
                            if ("layout/layout_home_container_0".equals(tag)) {
                                Object viewIds = SearchFragmentBinding.idToIndex;
                                // Twelve slots. The constructor order is 4, 5, 6, 1, 11, 8, 7, 10,
                                // 9.
                                Object[] bindings = ViewDataBinding.h(view, 12, null, SearchFragmentBinding.idToIndex);
                                AppCompatEditText edit4 = (AppCompatEditText) bindings[4];
                                AppCompatImageView image5 = (AppCompatImageView) bindings[5];
                                AppCompatImageView image6 = (AppCompatImageView) bindings[6];
                                AppCompatImageView image3 = (AppCompatImageView) bindings[3];
                                RelativeLayout layout1 = (RelativeLayout) bindings[1];
                                RelativeLayout layout2 = (RelativeLayout) bindings[2];
                                ProgressBar progress11 = (ProgressBar) bindings[11];
                                RecyclerView recycler8 = (RecyclerView) bindings[8];
                                SwipeRefreshLayout refresh7 = (SwipeRefreshLayout) bindings[7];
                                AppCompatTextView text10 = (AppCompatTextView) bindings[10];
                                AppCompatTextView text9 = (AppCompatTextView) bindings[9];
                                SearchFragmentBinding binding = new SearchFragmentBinding(null, view, edit4, image5, image6, layout1, progress11, recycler8, refresh7, text10, text9);
                                binding.dirtyFlags = -1L;
                                ((RelativeLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_home_container is invalid. Received: "));
                        case LAYOUT_LAYOUTKEYBOARDARROWKEYS:
                            if ("layout/layout_keyboard_arrow_keys_0".equals(tag)) {
                                Object viewIds = ImageStripBinding.idToIndex;
                                // Seven slots. Slot 6 is a plain ImageView while 2 to 5 are
                                // AppCompatImageView. The constructor order is 4, 6, 3, 5, 2, 0.
                                // The root is cleared through buttonRow, with the keyed-tag
                                // ending.
                                Object[] bindings = ViewDataBinding.h(view, 7, null, ImageStripBinding.idToIndex);
                                RelativeLayout layout1 = (RelativeLayout) bindings[1];
                                AppCompatImageView image4 = (AppCompatImageView) bindings[4];
                                ImageView image6 = (ImageView) bindings[6];
                                AppCompatImageView image3 = (AppCompatImageView) bindings[3];
                                AppCompatImageView image5 = (AppCompatImageView) bindings[5];
                                AppCompatImageView image2 = (AppCompatImageView) bindings[2];
                                LinearLayout layout0 = (LinearLayout) bindings[0];
                                ImageStripBinding binding = new ImageStripBinding(null, view, image4, image6, image3, image5, image2, layout0);
                                binding.dirtyFlags = -1L;
                                binding.buttonRow.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_keyboard_arrow_keys is invalid. Received: "));
                        case LAYOUT_LAYOUTMOBILENAVIGATIONBUTTONS:
                            if ("layout/layout_mobile_navigation_buttons_0".equals(tag)) {
                                Object viewIds = LayoutGroupDetailBinding.VIEW_IDS;
                                // Four slots. The constructor order is 1, 2, 3, 0. The
                                // LinearLayoutCompat root is cleared through footerLayout before
                                // the keyed setTag.
                                Object[] bindings = ViewDataBinding.h(view, 4, null, LayoutGroupDetailBinding.VIEW_IDS);
                                RelativeLayout layout1 = (RelativeLayout) bindings[1];
                                RelativeLayout layout2 = (RelativeLayout) bindings[2];
                                RelativeLayout layout3 = (RelativeLayout) bindings[3];
                                LinearLayoutCompat layout0 = (LinearLayoutCompat) bindings[0];
                                LayoutGroupDetailBinding binding = new LayoutGroupDetailBinding(null, view, layout1, layout2, layout3, layout0);
                                binding.dirtyFlags = -1L;
                                binding.footerLayout.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_mobile_navigation_buttons is invalid. Received: "));
                        case LAYOUT_LAYOUTMOUSEBUTTONS:
                            if ("layout/layout_mouse_buttons_0".equals(tag)) {
                                Object viewIds = ImageRowBinding2.VIEW_IDS;
                                // Three slots. The constructor order is 1, 2, 0. The root is
                                // cleared through actionRow, with the keyed-tag ending.
                                Object[] bindings = ViewDataBinding.h(view, 3, null, ImageRowBinding2.VIEW_IDS);
                                AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                                AppCompatImageView image2 = (AppCompatImageView) bindings[2];
                                LinearLayoutCompat layout0 = (LinearLayoutCompat) bindings[0];
                                ImageRowBinding2 binding = new ImageRowBinding2(null, view, image1, image2, layout0);
                                binding.dirtyFlags = -1L;
                                binding.actionRow.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_mouse_buttons is invalid. Received: "));
                        case LAYOUT_LAYOUTSCROLLICON:
                            if ("layout/layout_scroll_icon_0".equals(tag)) {
                                Object viewIds = RecyclerPanelBindingImpl.VIEW_IDS;
                                // Five slots. The constructor order is 4, 0, 2, 3. The clear goes
                                // through the field label2, and the case ends with the keyed
                                // setTag.
                                Object[] bindings = ViewDataBinding.h(view, 5, null, RecyclerPanelBindingImpl.VIEW_IDS);
                                ImageView image4 = (ImageView) bindings[4];
                                LinearLayout layout0 = (LinearLayout) bindings[0];
                                View divider2 = (View) bindings[2];
                                RecyclerView recycler3 = (RecyclerView) bindings[3];
                                RelativeLayout layout1 = (RelativeLayout) bindings[1];
                                RecyclerPanelBindingImpl binding = new RecyclerPanelBindingImpl(null, view, image4, layout0, divider2, recycler3);
                                binding.dirtyFlags = -1L;
                                binding.label2.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_scroll_icon is invalid. Received: "));
                        case LAYOUT_LAYOUTSEARCHBAR:
                            if ("layout/layout_search_bar_0".equals(tag)) {
                                Object viewIds = SearchFieldBinding3.viewIdMap;
                                // Four slots. The constructor order is 2, 3, 1, 0. This class uses
                                // mDirtyFlags and clears through the field label4 before the keyed
                                // setTag.
                                Object[] bindings = ViewDataBinding.h(view, 4, null, SearchFieldBinding3.viewIdMap);
                                AppCompatEditText edit2 = (AppCompatEditText) bindings[2];
                                AppCompatImageView image3 = (AppCompatImageView) bindings[3];
                                AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                                RelativeLayout layout0 = (RelativeLayout) bindings[0];
                                SearchFieldBinding3 binding = new SearchFieldBinding3(null, view, edit2, image3, image1, layout0);
                                binding.mDirtyFlags = -1L;
                                binding.label4.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_search_bar is invalid. Received: "));
                        case LAYOUT_LAYOUTSESSIONLOADER:
                            if ("layout/layout_session_loader_0".equals(tag)) {
                                Object viewIds = LoaderPanelBinding.viewIdMap;
                                // Eight slots. The constructor order is 7, 6, 4, 1, 2, 5, 3, and
                                // the RelativeLayout root is cleared from slot 0.
                                Object[] bindings = ViewDataBinding.h(view, 8, null, LoaderPanelBinding.viewIdMap);
                                AppCompatButton button7 = (AppCompatButton) bindings[7];
                                AppCompatImageView image6 = (AppCompatImageView) bindings[6];
                                AppCompatImageView image4 = (AppCompatImageView) bindings[4];
                                AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                                ProgressBar progress2 = (ProgressBar) bindings[2];
                                AppCompatTextView text5 = (AppCompatTextView) bindings[5];
                                AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                                LoaderPanelBinding binding = new LoaderPanelBinding(null, view, button7, image6, image4, image1, progress2, text5, text3);
                                binding.mDirtyFlags = -1L;
                                ((RelativeLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_session_loader is invalid. Received: "));
                        case LAYOUT_LAYOUTSHAREFILESADDITIONALSETTINGS:
                            if ("layout/layout_share_files_additional_settings_0".equals(tag)) {
                                // One slot, with a ScrollView root. ViewStateBinding is built here
                                // with 0, the view and null. The same class is the type expected
                                // at slot 1 of fragment_share_files.
                                Object[] bindings = ViewDataBinding.h(view, 1, null, null);
                                ViewStateBinding binding = new ViewStateBinding(0, view, null);
                                binding.mDirtyFlags = -1L;
                                ((ScrollView) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_share_files_additional_settings is invalid. Received: "));
                        case LAYOUT_LAYOUTTOOLBAR:
                            if ("layout/layout_toolbar_0".equals(tag)) {
                                Object viewIds = ToolbarPanelBinding.viewIdMap;
                                // Seven slots. ToolbarPanelBinding receives the Toolbar at slot 1
                                // alone, and the RelativeLayout root is cleared from slot 0.
                                Object[] bindings = ViewDataBinding.h(view, 7, null, ToolbarPanelBinding.viewIdMap);
                                EditText edit5 = (EditText) bindings[5];
                                ImageView image4 = (ImageView) bindings[4];
                                ImageView image6 = (ImageView) bindings[6];
                                AppCompatImageView image2 = (AppCompatImageView) bindings[2];
                                RelativeLayout layout3 = (RelativeLayout) bindings[3];
                                Toolbar toolbar1 = (Toolbar) bindings[1];
                                ToolbarPanelBinding binding = new ToolbarPanelBinding(null, view, toolbar1);
                                binding.dirtyFlags = -1L;
                                ((RelativeLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_toolbar is invalid. Received: "));
                        default:
                            return null;
                    }
                // Group 3 covers indexes 151 to 153, since (151 - 1) / 50 and (153 - 1) / 50 both
                // equal 3.
                case 3:
                    switch(localizedLayoutId) {
                        case LAYOUT_LAYOUTTOOLBARDIALOGVIEW:
                            if ("layout/layout_toolbar_dialog_view_0".equals(tag)) {
                                Object viewIds = RecyclerBinding.viewIdMap;
                                // Two slots. The CardView root is cleared from the array, and the
                                // RecyclerView at 1 is passed.
                                Object[] bindings = ViewDataBinding.h(view, 2, null, RecyclerBinding.viewIdMap);
                                RecyclerView recycler1 = (RecyclerView) bindings[1];
                                RecyclerBinding binding = new RecyclerBinding(null, view, recycler1);
                                binding.dirtyFlags = -1L;
                                ((CardView) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_toolbar_dialog_view is invalid. Received: "));
                        case LAYOUT_LAYOUTTOOLBARFUNCTIONALKEYS:
                            if ("layout/layout_toolbar_functional_keys_0".equals(tag)) {
                                Object viewIds = DetailPanelBinding.viewIndexes;
                                // Nine slots. The constructor order is 4, 5, 1, 3, 7, 2, 6.
                                Object[] bindings = ViewDataBinding.h(view, 9, null, DetailPanelBinding.viewIndexes);
                                AppCompatTextView text4 = (AppCompatTextView) bindings[4];
                                AppCompatTextView text5 = (AppCompatTextView) bindings[5];
                                AppCompatImageView image1 = (AppCompatImageView) bindings[1];
                                AppCompatTextView text3 = (AppCompatTextView) bindings[3];
                                AppCompatImageView image7 = (AppCompatImageView) bindings[7];
                                AppCompatImageView image8 = (AppCompatImageView) bindings[8];
                                AppCompatTextView text2 = (AppCompatTextView) bindings[2];
                                LinearLayoutCompat layout6 = (LinearLayoutCompat) bindings[6];
                                DetailPanelBinding binding = new DetailPanelBinding(null, view, text4, text5, image1, text3, image7, text2, layout6);
                                binding.dirtyFlags = -1L;
                                ((RelativeLayout) bindings[0]).setTag(null);
                                binding.k(view);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_toolbar_functional_keys is invalid. Received: "));
                        case LAYOUT_LAYOUTTOOLBARNEW:
                            if ("layout/layout_toolbar_new_0".equals(tag)) {
                                // Single slot read inline, as in case 73, and cast to Toolbar. The
                                // clear goes through the toolbar field, and the case ends with the
                                // keyed setTag.
                                Toolbar toolbar0 = (Toolbar) ViewDataBinding.h(view, 1, null, null)[0];
                                ToolbarOnlyBinding binding = new ToolbarOnlyBinding(null, view, toolbar0);
                                binding.dirtyFlags = -1L;
                                binding.toolbar.setTag(null);
                                view.setTag(R.id.dataBinding, binding);
                                binding.f();
                                return binding;
                            }
                            throw new IllegalArgumentException(a_2.h(tag, "The tag for layout_toolbar_new is invalid. Received: "));
                        default:
                            return null;
                    }
            }
        }
        // Reached when the lookup gave 0. The group switch has no default because the stored
        // indexes 1 to 153 all fall in groups 0 to 3.
        return null;
    }

    /**
     * Reads the tag from views[0] only. An empty array returns null before the lookup. An unknown
     * resource id returns null without reading any tag. A known id whose first view has a null tag
     * throws RuntimeException.
     */
    @Override
    public final ViewDataBinding getDataBinder(View[] views, int layoutId) {
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            return null;
        }
        return null;
    }

}
