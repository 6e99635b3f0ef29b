package com.app.apnaschoolapp;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int black=0x7f050021;
        public static int bottom_nav_color=0x7f050022;
        public static int colorAccent=0x7f050031;
        public static int colorPrimary=0x7f050032;
        public static int colorPrimaryVariant=0x7f050033;
        public static int color_attendance=0x7f050034;
        public static int color_exam=0x7f050035;
        public static int color_fees=0x7f050036;
        public static int color_leave=0x7f050037;
        public static int grey_dark=0x7f050071;
        public static int grey_light=0x7f050072;
        public static int logout_red=0x7f050075;
        public static int screen_bg=0x7f0503bb;
        public static int status_active_bg=0x7f0503c0;
        public static int status_active_text=0x7f0503c1;
        public static int status_approved_bg=0x7f0503c2;
        public static int status_approved_text=0x7f0503c3;
        public static int status_due_bg=0x7f0503c4;
        public static int status_due_text=0x7f0503c5;
        public static int status_upcoming_bg=0x7f0503c6;
        public static int status_upcoming_text=0x7f0503c7;
        public static int white=0x7f0503d0;
        public static int yellow_light=0x7f0503d1;
    }

    public static final class drawable {
        private drawable() {}

        public static int applogo=0x7f070078;
        public static int bg_bottom_nav=0x7f07007b;
        public static int bg_button_black=0x7f07007c;
        public static int bg_button_outline=0x7f07007d;
        public static int bg_child_card=0x7f07007e;
        public static int bg_circle_add=0x7f07007f;
        public static int bg_dotted_border=0x7f070080;
        public static int bg_filter_selected=0x7f070081;
        public static int bg_filter_unselected=0x7f070082;
        public static int bg_logout_button=0x7f070083;
        public static int bg_rounded_border=0x7f070084;
        public static int bg_settings_card=0x7f070085;
        public static int bg_status_badge=0x7f070086;
        public static int button_rounded_bg=0x7f07008f;
        public static int edittext_bg=0x7f0700a8;
        public static int ic_add=0x7f0700ab;
        public static int ic_back=0x7f0700ad;
        public static int ic_children=0x7f0700b4;
        public static int ic_children_header=0x7f0700b5;
        public static int ic_clock=0x7f0700b7;
        public static int ic_feedback=0x7f0700bb;
        public static int ic_forward=0x7f0700bc;
        public static int ic_help=0x7f0700bd;
        public static int ic_lang=0x7f0700bf;
        public static int ic_launcher_background=0x7f0700c0;
        public static int ic_launcher_foreground=0x7f0700c1;
        public static int ic_logout=0x7f0700c2;
        public static int ic_message=0x7f0700c6;
        public static int ic_notif=0x7f0700cc;
        public static int ic_plus_circle=0x7f0700cd;
        public static int ic_settings=0x7f0700cf;
        public static int img=0x7f0700d0;
    }

    public static final class font {
        private font() {}

        public static int radiocanada_bold=0x7f080000;
        public static int radiocanada_light=0x7f080001;
        public static int radiocanada_medium=0x7f080002;
        public static int radiocanada_regular=0x7f080003;
        public static int radiocanada_semibold=0x7f080004;
    }

    public static final class id {
        private id() {}

        public static int acCategory=0x7f09000f;
        public static int bottomNavigation=0x7f090068;
        public static int btnPayNow=0x7f09006d;
        public static int btnSendMessage=0x7f09006e;
        public static int btnSubmit=0x7f09006f;
        public static int btnTimetable=0x7f090070;
        public static int btnViewProgress=0x7f090071;
        public static int cbSelect=0x7f090077;
        public static int cbSelectAllClasses=0x7f090078;
        public static int cbSelectAllStaff=0x7f090079;
        public static int container=0x7f09008f;
        public static int etMessage=0x7f0900ca;
        public static int etMobile=0x7f0900cb;
        public static int etTitle=0x7f0900cc;
        public static int ivAddHeader=0x7f090106;
        public static int ivBack=0x7f090107;
        public static int ivChildProfile=0x7f090108;
        public static int ivForwardLang=0x7f090109;
        public static int ivForwardNotif=0x7f09010a;
        public static int ivHeaderIcon=0x7f09010b;
        public static int ivIconFeedback=0x7f09010c;
        public static int ivIconHelp=0x7f09010d;
        public static int ivIconLang=0x7f09010e;
        public static int ivIconNotif=0x7f09010f;
        public static int ivLogo=0x7f090110;
        public static int ivProfile=0x7f090111;
        public static int ivSettings=0x7f090112;
        public static int llAddChild=0x7f090120;
        public static int llDateTime=0x7f090121;
        public static int llLogout=0x7f090122;
        public static int llMarksEntryContainer=0x7f090123;
        public static int llMessageContainer=0x7f090124;
        public static int llNavChildren=0x7f090125;
        public static int llNavMessage=0x7f090126;
        public static int llSendMessageContainer=0x7f090127;
        public static int loadingLayout=0x7f090128;
        public static int main=0x7f09012a;
        public static int navMessage=0x7f090165;
        public static int nav_marks_entry=0x7f090166;
        public static int nav_message=0x7f090167;
        public static int nav_send_message=0x7f090168;
        public static int pbLoadData=0x7f0901a0;
        public static int pbMarks=0x7f0901a1;
        public static int progressBar=0x7f0901a8;
        public static int rlFeedback=0x7f0901b5;
        public static int rlHeader=0x7f0901b6;
        public static int rlHelp=0x7f0901b7;
        public static int rlLang=0x7f0901b8;
        public static int rlNotif=0x7f0901b9;
        public static int rvChildren=0x7f0901bc;
        public static int rvNotifications=0x7f0901bd;
        public static int rvSelectClasses=0x7f0901be;
        public static int rvSelectStaff=0x7f0901bf;
        public static int swipeRefresh=0x7f0901fe;
        public static int tabLayout=0x7f0901ff;
        public static int tvBody=0x7f090233;
        public static int tvChildName=0x7f090234;
        public static int tvClassSection=0x7f090235;
        public static int tvDate=0x7f090236;
        public static int tvEmpty=0x7f090237;
        public static int tvName=0x7f090238;
        public static int tvProfileName=0x7f090239;
        public static int tvSchoolName=0x7f09023a;
        public static int tvSchoolYear=0x7f09023b;
        public static int tvStatus=0x7f09023c;
        public static int tvStatusBadge=0x7f09023d;
        public static int tvStudentId=0x7f09023e;
        public static int tvSubtitle=0x7f09023f;
        public static int tvTitle=0x7f090240;
        public static int viewSideBar=0x7f090248;
        public static int webView=0x7f090251;
        public static int webViewMarks=0x7f090252;
    }

    public static final class layout {
        private layout() {}

        public static int activity_children=0x7f0c001c;
        public static int activity_login=0x7f0c001d;
        public static int activity_main=0x7f0c001e;
        public static int activity_payment=0x7f0c001f;
        public static int activity_settings=0x7f0c0020;
        public static int activity_splash=0x7f0c0021;
        public static int activity_staff_main=0x7f0c0022;
        public static int item_child=0x7f0c0036;
        public static int item_notification=0x7f0c0037;
        public static int item_select=0x7f0c0038;
    }

    public static final class menu {
        private menu() {}

        public static int staff_bottom_menu=0x7f0e0000;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher=0x7f0f0000;
        public static int ic_launcher_round=0x7f0f0001;
    }

    public static final class string {
        private string() {}

        public static int app_footer_text=0x7f12001c;
        public static int app_name=0x7f12001d;
        public static int btn_add_child=0x7f120024;
        public static int btn_logout=0x7f120025;
        public static int btn_pay_now=0x7f120026;
        public static int btn_submit=0x7f120027;
        public static int btn_timetable=0x7f120028;
        public static int btn_view_progress=0x7f120029;
        public static int children_subtitle=0x7f120034;
        public static int copyright_text=0x7f120048;
        public static int error_invalid_mobile=0x7f12004b;
        public static int error_mobile_not_in_sim=0x7f12004c;
        public static int filter_all=0x7f120051;
        public static int filter_attendance=0x7f120052;
        public static int filter_exam=0x7f120053;
        public static int filter_fees=0x7f120054;
        public static int filter_leave=0x7f120055;
        public static int gcm_defaultSenderId=0x7f120056;
        public static int google_api_key=0x7f120057;
        public static int google_app_id=0x7f120058;
        public static int google_crash_reporting_api_key=0x7f120059;
        public static int google_storage_bucket=0x7f12005a;
        public static int label_school_year=0x7f12005e;
        public static int label_status=0x7f12005f;
        public static int login_subtitle=0x7f120060;
        public static int login_title=0x7f120061;
        public static int mobile_number_hint=0x7f120089;
        public static int nav_marks_entry=0x7f1200cc;
        public static int nav_message=0x7f1200cd;
        public static int nav_my_children=0x7f1200ce;
        public static int nav_send_message=0x7f1200d1;
        public static int notification_subtitle=0x7f1200d2;
        public static int notifications=0x7f1200d3;
        public static int parent_account=0x7f1200d4;
        public static int project_id=0x7f1200da;
        public static int section_preferences=0x7f1200df;
        public static int section_support=0x7f1200e0;
        public static int setting_feedback=0x7f1200e1;
        public static int setting_help=0x7f1200e2;
        public static int setting_lang=0x7f1200e3;
        public static int setting_lang_sub=0x7f1200e4;
        public static int setting_notif=0x7f1200e5;
        public static int setting_notif_sub=0x7f1200e6;
        public static int status_active=0x7f1200e9;
        public static int status_approved=0x7f1200ea;
        public static int status_due=0x7f1200ec;
        public static int status_upcoming=0x7f1200ed;
        public static int str_check_internet_connections=0x7f1200ee;
        public static int text_link_profile=0x7f1200ef;
        public static int title_children=0x7f1200f0;
        public static int title_settings=0x7f1200f1;
    }

    public static final class style {
        private style() {}

        public static int Base_Theme_ApnaSchoolApp=0x7f13004a;
        public static int CircleImage=0x7f130126;
        public static int CircularProgress=0x7f130127;
        public static int CornerRadius16=0x7f130128;
        public static int Theme_ApnaSchoolApp=0x7f130253;
    }

    public static final class xml {
        private xml() {}

        public static int backup_rules=0x7f150000;
        public static int data_extraction_rules=0x7f150001;
    }
}
