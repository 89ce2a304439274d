package peldelin.pen;

public final class R {

	public static final class attr {
	}

	public static final class color {
		public static final int feature_text_bg = 0x7f040000;
		public static final int about_bg = 0x7f040001;
		public static final int basic1 = 0x7f040002;
		public static final int basic2 = 0x7f040003;
	}

	public static final class drawable {
		public static final int auto = 0x7f020000;
		public static final int button_stateful = 0x7f020001;
		public static final int button_stateful2 = 0x7f020002;
		public static final int button_stateful3 = 0x7f020003;
		public static final int color_effect = 0x7f020004;
		public static final int gallery = 0x7f020005;
		public static final int h0 = 0x7f020006;
		public static final int h1 = 0x7f020007;
		public static final int h2 = 0x7f020008;
		public static final int h3 = 0x7f020009;
		public static final int h4 = 0x7f02000a;
		public static final int h5 = 0x7f02000b;
		public static final int h6 = 0x7f02000c;
		public static final int horizontal_line = 0x7f02000d;
		public static final int ic_menu_camera = 0x7f02000e;
		public static final int ic_menu_cameramini = 0x7f02000f;
		public static final int ic_menu_close_clear_cancel = 0x7f020010;
		public static final int ic_menu_colorpicker = 0x7f020011;
		public static final int ic_menu_compose = 0x7f020012;
		public static final int ic_menu_contrast = 0x7f020013;
		public static final int ic_menu_crop = 0x7f020014;
		public static final int ic_menu_delete = 0x7f020015;
		public static final int ic_menu_disc = 0x7f020016;
		public static final int ic_menu_edit = 0x7f020017;
		public static final int ic_menu_emoticons = 0x7f020018;
		public static final int ic_menu_end_conversation = 0x7f020019;
		public static final int ic_menu_exit = 0x7f02001a;
		public static final int ic_menu_gallery = 0x7f02001b;
		public static final int ic_menu_happy = 0x7f02001c;
		public static final int ic_menu_home = 0x7f02001d;
		public static final int ic_menu_light = 0x7f02001e;
		public static final int ic_menu_manage = 0x7f02001f;
		public static final int ic_menu_mapmode = 0x7f020020;
		public static final int ic_menu_mylocation = 0x7f020021;
		public static final int ic_menu_originalback = 0x7f020022;
		public static final int ic_menu_originaltop = 0x7f020023;
		public static final int ic_menu_preferences = 0x7f020024;
		public static final int ic_menu_refresh = 0x7f020025;
		public static final int ic_menu_revert = 0x7f020026;
		public static final int ic_menu_sad = 0x7f020027;
		public static final int ic_menu_save = 0x7f020028;
		public static final int ic_menu_set_as = 0x7f020029;
		public static final int ic_menu_share = 0x7f02002a;
		public static final int ic_menu_slideshow = 0x7f02002b;
		public static final int ic_menu_upload = 0x7f02002c;
		public static final int ic_menu_view = 0x7f02002d;
		public static final int inde = 0x7f02002e;
		public static final int index = 0x7f02002f;
		public static final int macro = 0x7f020030;
		public static final int pen1 = 0x7f020031;
		public static final int pen2 = 0x7f020032;
		public static final int pen3 = 0x7f020033;
		public static final int pen4 = 0x7f020034;
		public static final int pen5 = 0x7f020035;
		public static final int pen6 = 0x7f020036;
		public static final int pen7 = 0x7f020037;
		public static final int pen8 = 0x7f020038;
		public static final int retro_effect = 0x7f020039;
		public static final int shot = 0x7f02003a;
		public static final int size = 0x7f02003b;
		public static final int splash = 0x7f02003c;
		public static final int square_line = 0x7f02003d;
		public static final int title_bar = 0x7f02003e;
		public static final int toolbar_button = 0x7f02003f;
		public static final int woo = 0x7f020040;
		public static final int wood = 0x7f020041;
	}

	public static final class layout {
		public static final int color = 0x7f030000;
		public static final int content_tab_layout = 0x7f030001;
		public static final int contrast = 0x7f030002;
		public static final int effect = 0x7f030003;
		public static final int feature1_item = 0x7f030004;
		public static final int feature2_item = 0x7f030005;
		public static final int feature3_item = 0x7f030006;
		public static final int footer = 0x7f030007;
		public static final int footer2 = 0x7f030008;
		public static final int footer3 = 0x7f030009;
		public static final int main1 = 0x7f03000a;
		public static final int main2_maru = 0x7f03000b;
		public static final int menu = 0x7f03000c;
		public static final int question = 0x7f03000d;
		public static final int splash = 0x7f03000e;
	}

	public static final class string {
		public static final int hello = 0x7f050000;
		public static final int app_name = 0x7f050001;
	}

	public static final class style {
		public static final int CustomTheme_Light = 0x7f060000;
		public static final int CustomWindowTitleBackground = 0x7f060001;
		public static final int CustomWindowTitle = 0x7f060002;
		public static final int TextAppearance_WindowTitle = 0x7f060003;
	}

	public static final class id {

		public static final int smooth1 = 0x7f070000;
		public static final int group1 = 0x7f070001;
		public static final int textview1 = 0x7f070002;
		public static final int seekbar2 = 0x7f070003;
		public static final int ringVolText = 0x7f070004;
		public static final int group2 = 0x7f070005;
		public static final int textview3 = 0x7f070006;
		public static final int seekbar4 = 0x7f070007;
		public static final int ringVolText2 = 0x7f070008;
		public static final int group3 = 0x7f070009;
		public static final int textview2 = 0x7f07000a;
		public static final int seekbar39 = 0x7f07000b;
		public static final int ringVolText1 = 0x7f07000c;
		public static final int footer1 = 0x7f07000d;
		public static final int first_content = 0x7f07000e;
		public static final int ss = 0x7f07000f;
		public static final int smooth3 = 0x7f070010;
		public static final int seekbar5 = 0x7f070011;
		public static final int ContrastVol = 0x7f070012;
		public static final int seekbar6 = 0x7f070013;
		public static final int BrightnessVol = 0x7f070014;
		public static final int seekbar7 = 0x7f070015;
		public static final int VividnessVol = 0x7f070016;
		public static final int smooth4444 = 0x7f070017;
		public static final int smooth4444a = 0x7f070018;
		public static final int button11 = 0x7f070019;
		public static final int button22 = 0x7f07001a;
		public static final int button33 = 0x7f07001b;
		public static final int button4 = 0x7f07001c;
		public static final int button5 = 0x7f07001d;
		public static final int button211 = 0x7f07001e;
		public static final int button222 = 0x7f07001f;
		public static final int button2112 = 0x7f070020;
		public static final int button2222 = 0x7f070021;
		public static final int preview = 0x7f070022;
		public static final int emenu0 = 0x7f070023;
		public static final int orii = 0x7f070024;
		public static final int smooth5 = 0x7f070025;
		public static final int menu1 = 0x7f070026;
		public static final int menu2 = 0x7f070027;
		public static final int menu3 = 0x7f070028;
		public static final int menu4 = 0x7f070029;
		public static final int smooth343 = 0x7f07002a;
		public static final int footer12 = 0x7f07002b;
		public static final int footer13 = 0x7f07002c;
		public static final int splash = 0x7f07002d;
	}
}
