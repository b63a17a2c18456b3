package ir.pelveno.newflaggame;

public final class R {
    public static final class anim {
        public static final int incorrect_shake=0x7f040000;
    }
    public static final class array {
        public static final int Africa=0x7f090005;
        public static final int AfricaFa=0x7f090006;
        public static final int Asia=0x7f090007;
        public static final int AsiaFa=0x7f090008;
        public static final int Europe=0x7f090009;
        public static final int EuropeFa=0x7f09000a;
        public static final int North_America=0x7f09000b;
        public static final int North_AmericaFa=0x7f09000c;
        public static final int Oceania=0x7f09000d;
        public static final int OceaniaFa=0x7f09000e;
        public static final int South_America=0x7f09000f;
        public static final int South_AmericaFa=0x7f090010;
        public static final int delayList=0x7f090003;
        public static final int guessesList=0x7f090002;
        public static final int numOfCountriesList=0x7f090004;
        public static final int regionsList=0x7f090000;
        public static final int regionsListFa=0x7f090001;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int background_color=0x7f060001;
        public static final int correct_answer=0x7f060002;
        public static final int incorrect_answer=0x7f060003;
        public static final int text_color=0x7f060000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int flag_height=0x7f070003;
        public static final int flag_width=0x7f070002;
    }
    public static final class drawable {
        public static final int guide=0x7f020000;
        public static final int ic_launcher=0x7f020001;
        public static final int test_pic=0x7f020002;
        public static final int train_pic=0x7f020003;
    }
    public static final class id {
        public static final int action_settings=0x7f0c0010;
        public static final int answerTextView=0x7f0c000c;
        public static final int buttonTableLayout=0x7f0c000b;
        public static final int counterTextView=0x7f0c000e;
        public static final int flagImageView=0x7f0c0009;
        public static final int flagNameTextView=0x7f0c000f;
        public static final int guessCountryTextView=0x7f0c000a;
        public static final int guideButton=0x7f0c0003;
        public static final int guideEditText=0x7f0c0005;
        public static final int linearLayout1=0x7f0c0006;
        public static final int questionNoTextView=0x7f0c0008;
        public static final int scrollView1=0x7f0c0004;
        public static final int scrollView2=0x7f0c0000;
        public static final int testImgButton=0x7f0c0002;
        public static final int titleTextView=0x7f0c0007;
        public static final int trainImgButton=0x7f0c0001;
        public static final int trainTextView=0x7f0c000d;
    }
    public static final class layout {
        public static final int activity_first=0x7f030000;
        public static final int activity_guide=0x7f030001;
        public static final int activity_quiz=0x7f030002;
        public static final int activity_train=0x7f030003;
    }
    public static final class menu {
        public static final int main=0x7f0b0000;
    }
    public static final class raw {
        public static final int backgroun_music=0x7f050000;
        public static final int quiz_music=0x7f050001;
    }
    public static final class string {
        public static final int action_settings=0x7f080001;
        public static final int answer_str=0x7f08000f;
        public static final int app_name=0x7f080000;
        public static final int choices=0x7f080010;
        public static final int continue_learn=0x7f080007;
        public static final int continue_quiz=0x7f080006;
        public static final int correct=0x7f080011;
        public static final int delay=0x7f080009;
        public static final int flag=0x7f080002;
        public static final int go_to_learn=0x7f080005;
        public static final int go_to_quiz=0x7f080008;
        public static final int guess_country_str=0x7f08000e;
        public static final int guesses=0x7f080012;
        public static final int guide_btn_label=0x7f08001d;
        public static final int guide_text=0x7f08001e;
        public static final int incorrect_answer=0x7f080013;
        public static final int learn_flag=0x7f08000b;
        public static final int main_menu=0x7f08000c;
        public static final int more_regions_message=0x7f080015;
        public static final int more_regions_title=0x7f080014;
        public static final int next_action=0x7f080003;
        public static final int num_of_countries=0x7f08000a;
        public static final int of=0x7f08001a;
        public static final int ok=0x7f080018;
        public static final int question=0x7f080019;
        public static final int regions=0x7f080016;
        public static final int reset_quiz=0x7f080017;
        public static final int test_btn_label=0x7f08001c;
        public static final int title_str=0x7f08000d;
        public static final int train_btn_label=0x7f08001b;
        public static final int what_to_do=0x7f080004;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }
}
