/*
 * Maps names to fixed int identifiers, each declared public static final so other code can refer
 * to a value by name instead of by its number. Every value shares the upper half 0x7f0d and
 * differs only in its low 16 bits, which range from 0x0000 (AlertDialog_AppCompat) up to 0x01b6
 * (chat_text_name_style_left). The class has no methods and no state that changes at run time.
 * Each initializer is a constant expression, so the compiler copies the number into any class that
 * reads the field, and a changed value reaches that class only after it is recompiled. Fields are
 * listed in the character-code order of their names, but the numbers follow a different order, so
 * a field's place in the list does not tell its value.
 */
package com.talrenix.qianshanjy;

/**
 * Declared final, so it cannot be extended. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would carry nothing because every member is static. Callers
 * read a value directly, as in R$style.Button, and since each field is a compile-time constant it
 * can also serve as a case label in a switch.
 */
public final class R$style {
    /**
     * Holds the lowest value in the class: the low half is zero, so 0x7f0d0000 equals 32525 ×
     * 65536 = 2131558400. The top byte 0x7f is below 0x80, so this value and all the others here
     * are positive ints, and signed comparisons order them the same way unsigned ones would.
     */
    public static final int AlertDialog_AppCompat = 0x7f0d0000;
    public static final int AlertDialog_AppCompat_Light = 0x7f0d0001;
    public static final int Animation_AppCompat_Dialog = 0x7f0d0002;
    public static final int Animation_AppCompat_DropDownUp = 0x7f0d0003;
    public static final int Animation_AppCompat_Tooltip = 0x7f0d0004;
    /**
     * Listed ahead of the Base_ names because, at the fifth character, 'B' (0x42) sorts before '_'
     * (0x5F). The value order runs the other way: 0x00a3 is one above 0x00a2, the highest Base_
     * value (Base_Widget_AppCompat_Toolbar_Button_Navigation), so these underscore-free Base names
     * take the numbers that follow the whole Base_ block.
     */
    public static final int BaseButton = 0x7f0d00a3;
    public static final int BaseCheckBox = 0x7f0d00a4;
    public static final int BaseDialog = 0x7f0d00a5;
    public static final int BaseEditText = 0x7f0d00a6;
    public static final int BaseListView = 0x7f0d00a7;
    public static final int BasePopupWindow = 0x7f0d00a8;
    public static final int BaseProgressBar = 0x7f0d00a9;
    public static final int BaseRadioButton = 0x7f0d00aa;
    public static final int BaseTextView = 0x7f0d00ab;
    /**
     * Ends the run of underscore-free Base names at 0x00ac. The next number, 0x00ad, belongs to
     * BottomWindowAnimation much further down, which shows how far apart in the listing two
     * neighbouring values can be.
     */
    public static final int BaseTheme = 0x7f0d00ac;
    public static final int Base_AlertDialog_AppCompat = 0x7f0d0005;
    public static final int Base_AlertDialog_AppCompat_Light = 0x7f0d0006;
    public static final int Base_Animation_AppCompat_Dialog = 0x7f0d0007;
    public static final int Base_Animation_AppCompat_DropDownUp = 0x7f0d0008;
    public static final int Base_Animation_AppCompat_Tooltip = 0x7f0d0009;
    /**
     * Shows a local inversion. Base_DialogWindowTitleBackground_AppCompat is listed first because
     * 'B' sorts before '_' after "Title", yet its value 0x000b is one greater than the 0x000a on
     * the next line. A reader scanning for rising numbers will meet breaks like this throughout
     * the class.
     */
    public static final int Base_DialogWindowTitleBackground_AppCompat = 0x7f0d000b;
    public static final int Base_DialogWindowTitle_AppCompat = 0x7f0d000a;
    public static final int Base_TextAppearance_AppCompat = 0x7f0d000c;
    public static final int Base_TextAppearance_AppCompat_Body1 = 0x7f0d000d;
    public static final int Base_TextAppearance_AppCompat_Body2 = 0x7f0d000e;
    public static final int Base_TextAppearance_AppCompat_Button = 0x7f0d000f;
    public static final int Base_TextAppearance_AppCompat_Caption = 0x7f0d0010;
    public static final int Base_TextAppearance_AppCompat_Display1 = 0x7f0d0011;
    public static final int Base_TextAppearance_AppCompat_Display2 = 0x7f0d0012;
    public static final int Base_TextAppearance_AppCompat_Display3 = 0x7f0d0013;
    public static final int Base_TextAppearance_AppCompat_Display4 = 0x7f0d0014;
    public static final int Base_TextAppearance_AppCompat_Headline = 0x7f0d0015;
    public static final int Base_TextAppearance_AppCompat_Inverse = 0x7f0d0016;
    public static final int Base_TextAppearance_AppCompat_Large = 0x7f0d0017;
    public static final int Base_TextAppearance_AppCompat_Large_Inverse = 0x7f0d0018;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0d0019;
    public static final int Base_TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0d001a;
    public static final int Base_TextAppearance_AppCompat_Medium = 0x7f0d001b;
    public static final int Base_TextAppearance_AppCompat_Medium_Inverse = 0x7f0d001c;
    public static final int Base_TextAppearance_AppCompat_Menu = 0x7f0d001d;
    public static final int Base_TextAppearance_AppCompat_SearchResult = 0x7f0d001e;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0d001f;
    public static final int Base_TextAppearance_AppCompat_SearchResult_Title = 0x7f0d0020;
    public static final int Base_TextAppearance_AppCompat_Small = 0x7f0d0021;
    public static final int Base_TextAppearance_AppCompat_Small_Inverse = 0x7f0d0022;
    public static final int Base_TextAppearance_AppCompat_Subhead = 0x7f0d0023;
    public static final int Base_TextAppearance_AppCompat_Subhead_Inverse = 0x7f0d0024;
    public static final int Base_TextAppearance_AppCompat_Title = 0x7f0d0025;
    public static final int Base_TextAppearance_AppCompat_Title_Inverse = 0x7f0d0026;
    public static final int Base_TextAppearance_AppCompat_Tooltip = 0x7f0d0027;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0d0028;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0d0029;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0d002a;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0d002b;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0d002c;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0d002d;
    public static final int Base_TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0d002e;
    public static final int Base_TextAppearance_AppCompat_Widget_Button = 0x7f0d002f;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0x7f0d0030;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Colored = 0x7f0d0031;
    public static final int Base_TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f0d0032;
    public static final int Base_TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0d0033;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x7f0d0034;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0d0035;
    public static final int Base_TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0d0036;
    public static final int Base_TextAppearance_AppCompat_Widget_Switch = 0x7f0d0037;
    public static final int Base_TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f0d0038;
    public static final int Base_TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0d0039;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f0d003a;
    public static final int Base_TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f0d003b;
    /**
     * The Base_ThemeOverlay names (0x004a to 0x0050) are listed before the Base_Theme_ names
     * (0x003c to 0x0049), because 'O' (0x4F) sorts before '_' (0x5F). Their numbers, however, come
     * after the whole Base_Theme_ group, which ends at 0x0049 on
     * Base_Theme_AppCompat_Light_DialogWhenLarge.
     */
    public static final int Base_ThemeOverlay_AppCompat = 0x7f0d004a;
    public static final int Base_ThemeOverlay_AppCompat_ActionBar = 0x7f0d004b;
    public static final int Base_ThemeOverlay_AppCompat_Dark = 0x7f0d004c;
    public static final int Base_ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f0d004d;
    public static final int Base_ThemeOverlay_AppCompat_Dialog = 0x7f0d004e;
    public static final int Base_ThemeOverlay_AppCompat_Dialog_Alert = 0x7f0d004f;
    public static final int Base_ThemeOverlay_AppCompat_Light = 0x7f0d0050;
    public static final int Base_Theme_AppCompat = 0x7f0d003c;
    public static final int Base_Theme_AppCompat_CompactMenu = 0x7f0d003d;
    public static final int Base_Theme_AppCompat_Dialog = 0x7f0d003e;
    public static final int Base_Theme_AppCompat_DialogWhenLarge = 0x7f0d0042;
    public static final int Base_Theme_AppCompat_Dialog_Alert = 0x7f0d003f;
    public static final int Base_Theme_AppCompat_Dialog_FixedSize = 0x7f0d0040;
    public static final int Base_Theme_AppCompat_Dialog_MinWidth = 0x7f0d0041;
    public static final int Base_Theme_AppCompat_Light = 0x7f0d0043;
    public static final int Base_Theme_AppCompat_Light_DarkActionBar = 0x7f0d0044;
    public static final int Base_Theme_AppCompat_Light_Dialog = 0x7f0d0045;
    public static final int Base_Theme_AppCompat_Light_DialogWhenLarge = 0x7f0d0049;
    public static final int Base_Theme_AppCompat_Light_Dialog_Alert = 0x7f0d0046;
    public static final int Base_Theme_AppCompat_Light_Dialog_FixedSize = 0x7f0d0047;
    public static final int Base_Theme_AppCompat_Light_Dialog_MinWidth = 0x7f0d0048;
    /**
     * Version-like segments are compared as text, not as numbers. "V11", "V12", "V21", "V22",
     * "V23" and "V26" all sort before "V7" because '1' and '2' come before '7'. Here the values
     * follow the same sequence: V11 takes 0x0051 to 0x0053, V26 ends at 0x0061, and V7 takes
     * 0x0062 to 0x0069.
     */
    public static final int Base_V11_ThemeOverlay_AppCompat_Dialog = 0x7f0d0053;
    public static final int Base_V11_Theme_AppCompat_Dialog = 0x7f0d0051;
    public static final int Base_V11_Theme_AppCompat_Light_Dialog = 0x7f0d0052;
    public static final int Base_V12_Widget_AppCompat_AutoCompleteTextView = 0x7f0d0054;
    public static final int Base_V12_Widget_AppCompat_EditText = 0x7f0d0055;
    public static final int Base_V21_ThemeOverlay_AppCompat_Dialog = 0x7f0d005a;
    public static final int Base_V21_Theme_AppCompat = 0x7f0d0056;
    public static final int Base_V21_Theme_AppCompat_Dialog = 0x7f0d0057;
    public static final int Base_V21_Theme_AppCompat_Light = 0x7f0d0058;
    public static final int Base_V21_Theme_AppCompat_Light_Dialog = 0x7f0d0059;
    public static final int Base_V22_Theme_AppCompat = 0x7f0d005b;
    public static final int Base_V22_Theme_AppCompat_Light = 0x7f0d005c;
    public static final int Base_V23_Theme_AppCompat = 0x7f0d005d;
    public static final int Base_V23_Theme_AppCompat_Light = 0x7f0d005e;
    public static final int Base_V26_Theme_AppCompat = 0x7f0d005f;
    public static final int Base_V26_Theme_AppCompat_Light = 0x7f0d0060;
    public static final int Base_V26_Widget_AppCompat_Toolbar = 0x7f0d0061;
    /**
     * Although listed first among the V7 names, this field holds 0x0066, while the V7 Theme
     * entries below it hold 0x0062 to 0x0065. This is the same ThemeOverlay-before-Theme_ listing
     * effect, with values running the other way.
     */
    public static final int Base_V7_ThemeOverlay_AppCompat_Dialog = 0x7f0d0066;
    public static final int Base_V7_Theme_AppCompat = 0x7f0d0062;
    public static final int Base_V7_Theme_AppCompat_Dialog = 0x7f0d0063;
    public static final int Base_V7_Theme_AppCompat_Light = 0x7f0d0064;
    public static final int Base_V7_Theme_AppCompat_Light_Dialog = 0x7f0d0065;
    public static final int Base_V7_Widget_AppCompat_AutoCompleteTextView = 0x7f0d0067;
    public static final int Base_V7_Widget_AppCompat_EditText = 0x7f0d0068;
    public static final int Base_V7_Widget_AppCompat_Toolbar = 0x7f0d0069;
    /**
     * Opens the Base_Widget_AppCompat block, which runs from 0x006a to 0x00a2 and closes the range
     * shared by all Base_ names.
     */
    public static final int Base_Widget_AppCompat_ActionBar = 0x7f0d006a;
    public static final int Base_Widget_AppCompat_ActionBar_Solid = 0x7f0d006b;
    public static final int Base_Widget_AppCompat_ActionBar_TabBar = 0x7f0d006c;
    public static final int Base_Widget_AppCompat_ActionBar_TabText = 0x7f0d006d;
    public static final int Base_Widget_AppCompat_ActionBar_TabView = 0x7f0d006e;
    public static final int Base_Widget_AppCompat_ActionButton = 0x7f0d006f;
    public static final int Base_Widget_AppCompat_ActionButton_CloseMode = 0x7f0d0070;
    public static final int Base_Widget_AppCompat_ActionButton_Overflow = 0x7f0d0071;
    public static final int Base_Widget_AppCompat_ActionMode = 0x7f0d0072;
    public static final int Base_Widget_AppCompat_ActivityChooserView = 0x7f0d0073;
    public static final int Base_Widget_AppCompat_AutoCompleteTextView = 0x7f0d0074;
    public static final int Base_Widget_AppCompat_Button = 0x7f0d0075;
    /**
     * ButtonBar (0x007b) is listed between Button (0x0075) and Button_Borderless (0x0076) because
     * 'B' sorts before '_'. Its value, however, follows the last Button_ entry, Button_Small at
     * 0x007a.
     */
    public static final int Base_Widget_AppCompat_ButtonBar = 0x7f0d007b;
    public static final int Base_Widget_AppCompat_ButtonBar_AlertDialog = 0x7f0d007c;
    public static final int Base_Widget_AppCompat_Button_Borderless = 0x7f0d0076;
    public static final int Base_Widget_AppCompat_Button_Borderless_Colored = 0x7f0d0077;
    public static final int Base_Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f0d0078;
    public static final int Base_Widget_AppCompat_Button_Colored = 0x7f0d0079;
    public static final int Base_Widget_AppCompat_Button_Small = 0x7f0d007a;
    public static final int Base_Widget_AppCompat_CompoundButton_CheckBox = 0x7f0d007d;
    public static final int Base_Widget_AppCompat_CompoundButton_RadioButton = 0x7f0d007e;
    public static final int Base_Widget_AppCompat_CompoundButton_Switch = 0x7f0d007f;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = 0x7f0d0080;
    public static final int Base_Widget_AppCompat_DrawerArrowToggle_Common = 0x7f0d0081;
    public static final int Base_Widget_AppCompat_DropDownItem_Spinner = 0x7f0d0082;
    public static final int Base_Widget_AppCompat_EditText = 0x7f0d0083;
    public static final int Base_Widget_AppCompat_ImageButton = 0x7f0d0084;
    public static final int Base_Widget_AppCompat_Light_ActionBar = 0x7f0d0085;
    public static final int Base_Widget_AppCompat_Light_ActionBar_Solid = 0x7f0d0086;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0d0087;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText = 0x7f0d0088;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0d0089;
    public static final int Base_Widget_AppCompat_Light_ActionBar_TabView = 0x7f0d008a;
    public static final int Base_Widget_AppCompat_Light_PopupMenu = 0x7f0d008b;
    public static final int Base_Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f0d008c;
    public static final int Base_Widget_AppCompat_ListMenuView = 0x7f0d008d;
    public static final int Base_Widget_AppCompat_ListPopupWindow = 0x7f0d008e;
    public static final int Base_Widget_AppCompat_ListView = 0x7f0d008f;
    public static final int Base_Widget_AppCompat_ListView_DropDown = 0x7f0d0090;
    public static final int Base_Widget_AppCompat_ListView_Menu = 0x7f0d0091;
    public static final int Base_Widget_AppCompat_PopupMenu = 0x7f0d0092;
    public static final int Base_Widget_AppCompat_PopupMenu_Overflow = 0x7f0d0093;
    public static final int Base_Widget_AppCompat_PopupWindow = 0x7f0d0094;
    public static final int Base_Widget_AppCompat_ProgressBar = 0x7f0d0095;
    public static final int Base_Widget_AppCompat_ProgressBar_Horizontal = 0x7f0d0096;
    public static final int Base_Widget_AppCompat_RatingBar = 0x7f0d0097;
    public static final int Base_Widget_AppCompat_RatingBar_Indicator = 0x7f0d0098;
    public static final int Base_Widget_AppCompat_RatingBar_Small = 0x7f0d0099;
    public static final int Base_Widget_AppCompat_SearchView = 0x7f0d009a;
    public static final int Base_Widget_AppCompat_SearchView_ActionBar = 0x7f0d009b;
    public static final int Base_Widget_AppCompat_SeekBar = 0x7f0d009c;
    public static final int Base_Widget_AppCompat_SeekBar_Discrete = 0x7f0d009d;
    public static final int Base_Widget_AppCompat_Spinner = 0x7f0d009e;
    public static final int Base_Widget_AppCompat_Spinner_Underlined = 0x7f0d009f;
    public static final int Base_Widget_AppCompat_TextView_SpinnerItem = 0x7f0d00a0;
    public static final int Base_Widget_AppCompat_Toolbar = 0x7f0d00a1;
    public static final int Base_Widget_AppCompat_Toolbar_Button_Navigation = 0x7f0d00a2;
    public static final int BottomWindowAnimation = 0x7f0d00ad;
    public static final int BottomWindowEditText = 0x7f0d00ae;
    /**
     * Splitting a value: 0x7f0d00af >>> 16 gives 0x7f0d, the part common to every field, and
     * 0x7f0d00af & 0xffff gives 0xaf, or 175, the part that tells this field apart from the
     * others.
     */
    public static final int Button = 0x7f0d00af;
    public static final int Button_Green = 0x7f0d00b0;
    public static final int Button_Title = 0x7f0d00b1;
    public static final int Button_WhiteBorderBase = 0x7f0d00b2;
    public static final int CheckBox = 0x7f0d00b3;
    public static final int CheckBox_Circle = 0x7f0d00b4;
    /**
     * Dialog holds 0x00b5, and Dialog_Transparent, listed eight lines lower, holds the very next
     * number, 0x00b6. Names that begin "Dialog" without an underscore (DialogAlert 0x00b7 through
     * DialogWindowAnimation 0x00bd) are listed between them, because in the listing '_' sorts
     * after the capital letters that follow "Dialog".
     */
    public static final int Dialog = 0x7f0d00b5;
    public static final int DialogAlert = 0x7f0d00b7;
    public static final int DialogButton = 0x7f0d00b8;
    public static final int DialogButton_Left = 0x7f0d00b9;
    public static final int DialogButton_Right = 0x7f0d00ba;
    public static final int DialogInput = 0x7f0d00bb;
    public static final int DialogTitle = 0x7f0d00bc;
    public static final int DialogWindowAnimation = 0x7f0d00bd;
    /**
     * Placed last among the Dialog names by character order, but its value sits second, directly
     * after Dialog's 0x00b5.
     */
    public static final int Dialog_Transparent = 0x7f0d00b6;
    public static final int EasyPermissions = 0x7f0d00be;
    public static final int EasyPermissions_Transparent = 0x7f0d00bf;
    public static final int EditText = 0x7f0d00c0;
    public static final int EditText_Login = 0x7f0d00c1;
    public static final int HomeTabItem = 0x7f0d00c2;
    public static final int Icon = 0x7f0d00c3;
    public static final int ImageView = 0x7f0d00c4;
    public static final int Label = 0x7f0d00c5;
    public static final int Label_Green = 0x7f0d00c6;
    public static final int Label_GreenBorder = 0x7f0d00c7;
    public static final int LineDivider = 0x7f0d00c8;
    public static final int ListTitle = 0x7f0d00c9;
    public static final int ListTitleItem = 0x7f0d00ca;
    public static final int ListView = 0x7f0d00cb;
    public static final int ListWithTitle = 0x7f0d00cc;
    public static final int LoadingView = 0x7f0d00cd;
    public static final int NoWindowAnimation = 0x7f0d00ce;
    public static final int PagerIndicatorDotBaseBdWhiteBanner = 0x7f0d00cf;
    public static final int PagerIndicatorDotBaseBdWindow = 0x7f0d00d0;
    public static final int PagerIndicatorDotWhiteBdWhite30 = 0x7f0d00d1;
    public static final int PagerIndicatorLine = 0x7f0d00d2;
    /**
     * In this Platform_ block the text order and the value order agree: V11, V14, V21 and V25 both
     * sort and number upward, from 0x00d3 to 0x00e0.
     */
    public static final int Platform_AppCompat = 0x7f0d00d3;
    public static final int Platform_AppCompat_Light = 0x7f0d00d4;
    public static final int Platform_ThemeOverlay_AppCompat = 0x7f0d00d5;
    public static final int Platform_ThemeOverlay_AppCompat_Dark = 0x7f0d00d6;
    public static final int Platform_ThemeOverlay_AppCompat_Light = 0x7f0d00d7;
    public static final int Platform_V11_AppCompat = 0x7f0d00d8;
    public static final int Platform_V11_AppCompat_Light = 0x7f0d00d9;
    public static final int Platform_V14_AppCompat = 0x7f0d00da;
    public static final int Platform_V14_AppCompat_Light = 0x7f0d00db;
    public static final int Platform_V21_AppCompat = 0x7f0d00dc;
    public static final int Platform_V21_AppCompat_Light = 0x7f0d00dd;
    public static final int Platform_V25_AppCompat = 0x7f0d00de;
    public static final int Platform_V25_AppCompat_Light = 0x7f0d00df;
    public static final int Platform_Widget_AppCompat_Spinner = 0x7f0d00e0;
    public static final int PopupWindowAnimation = 0x7f0d00e1;
    public static final int Preference = 0x7f0d00e2;
    public static final int Preference_Login = 0x7f0d00e3;
    public static final int ProgressBar = 0x7f0d00e4;
    public static final int ProgressBar_White = 0x7f0d00e5;
    public static final int RadioButton = 0x7f0d00e6;
    public static final int RightWindowAnimation = 0x7f0d00e7;
    public static final int RtlOverlay_DialogWindowTitle_AppCompat = 0x7f0d00e8;
    public static final int RtlOverlay_Widget_AppCompat_ActionBar_TitleItem = 0x7f0d00e9;
    public static final int RtlOverlay_Widget_AppCompat_DialogTitle_Icon = 0x7f0d00ea;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem = 0x7f0d00eb;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_InternalGroup = 0x7f0d00ec;
    public static final int RtlOverlay_Widget_AppCompat_PopupMenuItem_Text = 0x7f0d00ed;
    /**
     * Listed before the Search_DropDown entries because "SearchV" sorts before "Search_" ('V' 0x56
     * is below '_' 0x5F), but its value 0x00f3 is above all five Search_DropDown values, 0x00ee to
     * 0x00f2.
     */
    public static final int RtlOverlay_Widget_AppCompat_SearchView_MagIcon = 0x7f0d00f3;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown = 0x7f0d00ee;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon1 = 0x7f0d00ef;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Icon2 = 0x7f0d00f0;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Query = 0x7f0d00f1;
    public static final int RtlOverlay_Widget_AppCompat_Search_DropDown_Text = 0x7f0d00f2;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton = 0x7f0d00f4;
    public static final int RtlUnderlay_Widget_AppCompat_ActionButton_Overflow = 0x7f0d00f5;
    public static final int SelecotorItem = 0x7f0d00f6;
    public static final int TabItem = 0x7f0d00f7;
    /**
     * TextAppearance_AppCompat names (0x00f8 to 0x0131) come before TextAppearance_Compat names
     * (0x0132 to 0x013b) in both orders, since "AppCompat" sorts before "Compat" at the 'A'
     * against 'C' character.
     */
    public static final int TextAppearance_AppCompat = 0x7f0d00f8;
    public static final int TextAppearance_AppCompat_Body1 = 0x7f0d00f9;
    public static final int TextAppearance_AppCompat_Body2 = 0x7f0d00fa;
    public static final int TextAppearance_AppCompat_Button = 0x7f0d00fb;
    public static final int TextAppearance_AppCompat_Caption = 0x7f0d00fc;
    public static final int TextAppearance_AppCompat_Display1 = 0x7f0d00fd;
    public static final int TextAppearance_AppCompat_Display2 = 0x7f0d00fe;
    public static final int TextAppearance_AppCompat_Display3 = 0x7f0d00ff;
    public static final int TextAppearance_AppCompat_Display4 = 0x7f0d0100;
    public static final int TextAppearance_AppCompat_Headline = 0x7f0d0101;
    public static final int TextAppearance_AppCompat_Inverse = 0x7f0d0102;
    public static final int TextAppearance_AppCompat_Large = 0x7f0d0103;
    public static final int TextAppearance_AppCompat_Large_Inverse = 0x7f0d0104;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Subtitle = 0x7f0d0105;
    public static final int TextAppearance_AppCompat_Light_SearchResult_Title = 0x7f0d0106;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Large = 0x7f0d0107;
    public static final int TextAppearance_AppCompat_Light_Widget_PopupMenu_Small = 0x7f0d0108;
    public static final int TextAppearance_AppCompat_Medium = 0x7f0d0109;
    public static final int TextAppearance_AppCompat_Medium_Inverse = 0x7f0d010a;
    public static final int TextAppearance_AppCompat_Menu = 0x7f0d010b;
    public static final int TextAppearance_AppCompat_Notification = 0x7f0d010c;
    public static final int TextAppearance_AppCompat_Notification_Info = 0x7f0d010d;
    public static final int TextAppearance_AppCompat_Notification_Info_Media = 0x7f0d010e;
    public static final int TextAppearance_AppCompat_Notification_Line2 = 0x7f0d010f;
    public static final int TextAppearance_AppCompat_Notification_Line2_Media = 0x7f0d0110;
    public static final int TextAppearance_AppCompat_Notification_Media = 0x7f0d0111;
    public static final int TextAppearance_AppCompat_Notification_Time = 0x7f0d0112;
    public static final int TextAppearance_AppCompat_Notification_Time_Media = 0x7f0d0113;
    public static final int TextAppearance_AppCompat_Notification_Title = 0x7f0d0114;
    public static final int TextAppearance_AppCompat_Notification_Title_Media = 0x7f0d0115;
    public static final int TextAppearance_AppCompat_SearchResult_Subtitle = 0x7f0d0116;
    public static final int TextAppearance_AppCompat_SearchResult_Title = 0x7f0d0117;
    public static final int TextAppearance_AppCompat_Small = 0x7f0d0118;
    public static final int TextAppearance_AppCompat_Small_Inverse = 0x7f0d0119;
    public static final int TextAppearance_AppCompat_Subhead = 0x7f0d011a;
    public static final int TextAppearance_AppCompat_Subhead_Inverse = 0x7f0d011b;
    public static final int TextAppearance_AppCompat_Title = 0x7f0d011c;
    public static final int TextAppearance_AppCompat_Title_Inverse = 0x7f0d011d;
    public static final int TextAppearance_AppCompat_Tooltip = 0x7f0d011e;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Menu = 0x7f0d011f;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle = 0x7f0d0120;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Subtitle_Inverse = 0x7f0d0121;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title = 0x7f0d0122;
    public static final int TextAppearance_AppCompat_Widget_ActionBar_Title_Inverse = 0x7f0d0123;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle = 0x7f0d0124;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Subtitle_Inverse = 0x7f0d0125;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title = 0x7f0d0126;
    public static final int TextAppearance_AppCompat_Widget_ActionMode_Title_Inverse = 0x7f0d0127;
    public static final int TextAppearance_AppCompat_Widget_Button = 0x7f0d0128;
    public static final int TextAppearance_AppCompat_Widget_Button_Borderless_Colored = 0x7f0d0129;
    public static final int TextAppearance_AppCompat_Widget_Button_Colored = 0x7f0d012a;
    public static final int TextAppearance_AppCompat_Widget_Button_Inverse = 0x7f0d012b;
    public static final int TextAppearance_AppCompat_Widget_DropDownItem = 0x7f0d012c;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Header = 0x7f0d012d;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Large = 0x7f0d012e;
    public static final int TextAppearance_AppCompat_Widget_PopupMenu_Small = 0x7f0d012f;
    public static final int TextAppearance_AppCompat_Widget_Switch = 0x7f0d0130;
    public static final int TextAppearance_AppCompat_Widget_TextView_SpinnerItem = 0x7f0d0131;
    public static final int TextAppearance_Compat_Notification = 0x7f0d0132;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f0d0133;
    public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0d0134;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0d0135;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0d0136;
    public static final int TextAppearance_Compat_Notification_Media = 0x7f0d0137;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f0d0138;
    public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0d0139;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f0d013a;
    public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0d013b;
    public static final int TextAppearance_Widget_AppCompat_ExpandedMenu_Item = 0x7f0d013c;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Subtitle = 0x7f0d013d;
    public static final int TextAppearance_Widget_AppCompat_Toolbar_Title = 0x7f0d013e;
    public static final int TextButton = 0x7f0d013f;
    public static final int TextButton_YellowDark = 0x7f0d0140;
    public static final int TextView = 0x7f0d0141;
    public static final int TextView_MultiLine = 0x7f0d0142;
    /**
     * Theme holds 0x0143. The Theme_ names that follow it in value, 0x0144 through 0x0159, are
     * listed below the ThemeOverlay_ names, which hold 0x015a to 0x0160. This repeats the reversal
     * seen in the Base_ block.
     */
    public static final int Theme = 0x7f0d0143;
    public static final int ThemeOverlay_AppCompat = 0x7f0d015a;
    public static final int ThemeOverlay_AppCompat_ActionBar = 0x7f0d015b;
    public static final int ThemeOverlay_AppCompat_Dark = 0x7f0d015c;
    public static final int ThemeOverlay_AppCompat_Dark_ActionBar = 0x7f0d015d;
    public static final int ThemeOverlay_AppCompat_Dialog = 0x7f0d015e;
    public static final int ThemeOverlay_AppCompat_Dialog_Alert = 0x7f0d015f;
    public static final int ThemeOverlay_AppCompat_Light = 0x7f0d0160;
    public static final int Theme_AppCompat = 0x7f0d0144;
    public static final int Theme_AppCompat_CompactMenu = 0x7f0d0145;
    public static final int Theme_AppCompat_DayNight = 0x7f0d0146;
    public static final int Theme_AppCompat_DayNight_DarkActionBar = 0x7f0d0147;
    public static final int Theme_AppCompat_DayNight_Dialog = 0x7f0d0148;
    public static final int Theme_AppCompat_DayNight_DialogWhenLarge = 0x7f0d014b;
    public static final int Theme_AppCompat_DayNight_Dialog_Alert = 0x7f0d0149;
    public static final int Theme_AppCompat_DayNight_Dialog_MinWidth = 0x7f0d014a;
    public static final int Theme_AppCompat_DayNight_NoActionBar = 0x7f0d014c;
    public static final int Theme_AppCompat_Dialog = 0x7f0d014d;
    public static final int Theme_AppCompat_DialogWhenLarge = 0x7f0d0150;
    public static final int Theme_AppCompat_Dialog_Alert = 0x7f0d014e;
    public static final int Theme_AppCompat_Dialog_MinWidth = 0x7f0d014f;
    public static final int Theme_AppCompat_Light = 0x7f0d0151;
    public static final int Theme_AppCompat_Light_DarkActionBar = 0x7f0d0152;
    public static final int Theme_AppCompat_Light_Dialog = 0x7f0d0153;
    public static final int Theme_AppCompat_Light_DialogWhenLarge = 0x7f0d0156;
    public static final int Theme_AppCompat_Light_Dialog_Alert = 0x7f0d0154;
    public static final int Theme_AppCompat_Light_Dialog_MinWidth = 0x7f0d0155;
    public static final int Theme_AppCompat_Light_NoActionBar = 0x7f0d0157;
    public static final int Theme_AppCompat_NoActionBar = 0x7f0d0158;
    /**
     * 0x0159 is the highest Theme_ value. The next number, 0x015a, belongs to
     * ThemeOverlay_AppCompat, which is listed 28 lines higher.
     */
    public static final int Theme_Transparent = 0x7f0d0159;
    public static final int TipDivider = 0x7f0d0161;
    public static final int TitleBar = 0x7f0d0162;
    public static final int ToastDialog = 0x7f0d0163;
    public static final int ToastDialogIcon = 0x7f0d0164;
    public static final int ToastDialogText = 0x7f0d0165;
    public static final int Transparent = 0x7f0d0166;
    public static final int Universal_Widget_ProgressBar = 0x7f0d0167;
    public static final int WheelPicker = 0x7f0d0168;
    /**
     * Opens the Widget_AppCompat block, 0x0169 to 0x01b0. The two Widget_Compat names after it
     * take 0x01b1 and 0x01b2, and in both orders "AppCompat" again comes before "Compat".
     */
    public static final int Widget_AppCompat_ActionBar = 0x7f0d0169;
    public static final int Widget_AppCompat_ActionBar_Solid = 0x7f0d016a;
    public static final int Widget_AppCompat_ActionBar_TabBar = 0x7f0d016b;
    public static final int Widget_AppCompat_ActionBar_TabText = 0x7f0d016c;
    public static final int Widget_AppCompat_ActionBar_TabView = 0x7f0d016d;
    public static final int Widget_AppCompat_ActionButton = 0x7f0d016e;
    public static final int Widget_AppCompat_ActionButton_CloseMode = 0x7f0d016f;
    public static final int Widget_AppCompat_ActionButton_Overflow = 0x7f0d0170;
    public static final int Widget_AppCompat_ActionMode = 0x7f0d0171;
    public static final int Widget_AppCompat_ActivityChooserView = 0x7f0d0172;
    public static final int Widget_AppCompat_AutoCompleteTextView = 0x7f0d0173;
    public static final int Widget_AppCompat_Button = 0x7f0d0174;
    /**
     * ButtonBar at 0x017a again falls between Button (0x0174) and Button_Borderless (0x0175) in
     * the listing, mirroring the Base_Widget case, while numerically it follows Button_Small at
     * 0x0179.
     */
    public static final int Widget_AppCompat_ButtonBar = 0x7f0d017a;
    public static final int Widget_AppCompat_ButtonBar_AlertDialog = 0x7f0d017b;
    public static final int Widget_AppCompat_Button_Borderless = 0x7f0d0175;
    public static final int Widget_AppCompat_Button_Borderless_Colored = 0x7f0d0176;
    public static final int Widget_AppCompat_Button_ButtonBar_AlertDialog = 0x7f0d0177;
    public static final int Widget_AppCompat_Button_Colored = 0x7f0d0178;
    public static final int Widget_AppCompat_Button_Small = 0x7f0d0179;
    public static final int Widget_AppCompat_CompoundButton_CheckBox = 0x7f0d017c;
    public static final int Widget_AppCompat_CompoundButton_RadioButton = 0x7f0d017d;
    public static final int Widget_AppCompat_CompoundButton_Switch = 0x7f0d017e;
    public static final int Widget_AppCompat_DrawerArrowToggle = 0x7f0d017f;
    public static final int Widget_AppCompat_DropDownItem_Spinner = 0x7f0d0180;
    public static final int Widget_AppCompat_EditText = 0x7f0d0181;
    public static final int Widget_AppCompat_ImageButton = 0x7f0d0182;
    public static final int Widget_AppCompat_Light_ActionBar = 0x7f0d0183;
    public static final int Widget_AppCompat_Light_ActionBar_Solid = 0x7f0d0184;
    public static final int Widget_AppCompat_Light_ActionBar_Solid_Inverse = 0x7f0d0185;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar = 0x7f0d0186;
    public static final int Widget_AppCompat_Light_ActionBar_TabBar_Inverse = 0x7f0d0187;
    public static final int Widget_AppCompat_Light_ActionBar_TabText = 0x7f0d0188;
    public static final int Widget_AppCompat_Light_ActionBar_TabText_Inverse = 0x7f0d0189;
    public static final int Widget_AppCompat_Light_ActionBar_TabView = 0x7f0d018a;
    public static final int Widget_AppCompat_Light_ActionBar_TabView_Inverse = 0x7f0d018b;
    public static final int Widget_AppCompat_Light_ActionButton = 0x7f0d018c;
    public static final int Widget_AppCompat_Light_ActionButton_CloseMode = 0x7f0d018d;
    public static final int Widget_AppCompat_Light_ActionButton_Overflow = 0x7f0d018e;
    public static final int Widget_AppCompat_Light_ActionMode_Inverse = 0x7f0d018f;
    public static final int Widget_AppCompat_Light_ActivityChooserView = 0x7f0d0190;
    public static final int Widget_AppCompat_Light_AutoCompleteTextView = 0x7f0d0191;
    public static final int Widget_AppCompat_Light_DropDownItem_Spinner = 0x7f0d0192;
    public static final int Widget_AppCompat_Light_ListPopupWindow = 0x7f0d0193;
    public static final int Widget_AppCompat_Light_ListView_DropDown = 0x7f0d0194;
    public static final int Widget_AppCompat_Light_PopupMenu = 0x7f0d0195;
    public static final int Widget_AppCompat_Light_PopupMenu_Overflow = 0x7f0d0196;
    public static final int Widget_AppCompat_Light_SearchView = 0x7f0d0197;
    public static final int Widget_AppCompat_Light_Spinner_DropDown_ActionBar = 0x7f0d0198;
    public static final int Widget_AppCompat_ListMenuView = 0x7f0d0199;
    public static final int Widget_AppCompat_ListPopupWindow = 0x7f0d019a;
    public static final int Widget_AppCompat_ListView = 0x7f0d019b;
    public static final int Widget_AppCompat_ListView_DropDown = 0x7f0d019c;
    public static final int Widget_AppCompat_ListView_Menu = 0x7f0d019d;
    public static final int Widget_AppCompat_PopupMenu = 0x7f0d019e;
    public static final int Widget_AppCompat_PopupMenu_Overflow = 0x7f0d019f;
    public static final int Widget_AppCompat_PopupWindow = 0x7f0d01a0;
    public static final int Widget_AppCompat_ProgressBar = 0x7f0d01a1;
    public static final int Widget_AppCompat_ProgressBar_Horizontal = 0x7f0d01a2;
    public static final int Widget_AppCompat_RatingBar = 0x7f0d01a3;
    public static final int Widget_AppCompat_RatingBar_Indicator = 0x7f0d01a4;
    public static final int Widget_AppCompat_RatingBar_Small = 0x7f0d01a5;
    public static final int Widget_AppCompat_SearchView = 0x7f0d01a6;
    public static final int Widget_AppCompat_SearchView_ActionBar = 0x7f0d01a7;
    public static final int Widget_AppCompat_SeekBar = 0x7f0d01a8;
    public static final int Widget_AppCompat_SeekBar_Discrete = 0x7f0d01a9;
    public static final int Widget_AppCompat_Spinner = 0x7f0d01aa;
    public static final int Widget_AppCompat_Spinner_DropDown = 0x7f0d01ab;
    public static final int Widget_AppCompat_Spinner_DropDown_ActionBar = 0x7f0d01ac;
    public static final int Widget_AppCompat_Spinner_Underlined = 0x7f0d01ad;
    public static final int Widget_AppCompat_TextView_SpinnerItem = 0x7f0d01ae;
    public static final int Widget_AppCompat_Toolbar = 0x7f0d01af;
    public static final int Widget_AppCompat_Toolbar_Button_Navigation = 0x7f0d01b0;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f0d01b1;
    public static final int Widget_Compat_NotificationActionText = 0x7f0d01b2;
    /**
     * WindowAnimation holds 0x01b3, the highest value among the names that start with a capital
     * letter.
     */
    public static final int WindowAnimation = 0x7f0d01b3;
    /**
     * Lowercase 'c' (0x63) sorts above every capital letter and above '_', so the lowercase chat_
     * names come last in the listing. Their values, 0x01b4 to 0x01b6, are also the last numbers
     * used.
     */
    public static final int chat_content_date_style = 0x7f0d01b4;
    public static final int chat_text_name_style = 0x7f0d01b5;
    /**
     * Holds the highest value in the class: 0x7f0d01b6 is 2131558400 + 438 = 2131558838. It is
     * listed after chat_text_name_style because a name sorts before any longer name that begins
     * with it.
     */
    public static final int chat_text_name_style_left = 0x7f0d01b6;
}
