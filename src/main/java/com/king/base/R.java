package com.king.base;

public final class R {
    public static final class anim {
        public static final int cycle_3 = 2131034135;
        public static final int dialog_in = 2131034140;
        public static final int dialog_out = 2131034141;
        public static final int progress_loading = 2131034160;
        public static final int shake = 2131034167;
        public static final int splash_alpha = 2131034174;
    }

    public static final class color {
        public static final int aliceblue = 2131623943;
        public static final int antiquewhite = 2131623946;
        public static final int aqua = 2131623947;
        public static final int aquamarine = 2131623948;
        public static final int azure = 2131623949;
        public static final int beige = 2131623956;
        public static final int bisque = 2131623965;
        public static final int black = 2131623966;
        public static final int black_transparent = 2131623968;
        public static final int blanchedalmond = 2131623969;
        public static final int blue = 2131623970;
        public static final int blueviolet = 2131623972;
        public static final int brown = 2131623981;
        public static final int burlywood = 2131624000;
        public static final int cadetblue = 2131624003;
        public static final int chartreuse = 2131624004;
        public static final int chocolate = 2131624006;
        public static final int coral = 2131624041;
        public static final int cornflowerblue = 2131624042;
        public static final int cornsilk = 2131624043;
        public static final int crimson = 2131624044;
        public static final int cyan = 2131624045;
        public static final int darkblue = 2131624046;
        public static final int darkcyan = 2131624047;
        public static final int darkgoldenrod = 2131624048;
        public static final int darkgray = 2131624049;
        public static final int darkgreen = 2131624050;
        public static final int darkkhaki = 2131624051;
        public static final int darkmagenta = 2131624052;
        public static final int darkolivegreen = 2131624053;
        public static final int darkorange = 2131624054;
        public static final int darkorchid = 2131624055;
        public static final int darkred = 2131624056;
        public static final int darksalmon = 2131624057;
        public static final int darkseagreen = 2131624058;
        public static final int darkslateblue = 2131624059;
        public static final int darkslategray = 2131624060;
        public static final int darkturquoise = 2131624061;
        public static final int darkviolet = 2131624062;
        public static final int deeppink = 2131624063;
        public static final int deepskyblue = 2131624064;
        public static final int dimgray = 2131624081;
        public static final int dodgerblue = 2131624083;
        public static final int firebrick = 2131624090;
        public static final int floralwhite = 2131624091;
        public static final int foreground = 2131624092;
        public static final int forestgreen = 2131624095;
        public static final int fuchsia = 2131624096;
        public static final int gainsboro = 2131624097;
        public static final int ghostwhite = 2131624098;
        public static final int gold = 2131624099;
        public static final int goldenrod = 2131624100;
        public static final int grassgreen = 2131624101;
        public static final int gray = 2131624102;
        public static final int gray_8f = 2131624103;
        public static final int gray_cc = 2131624105;
        public static final int green = 2131624110;
        public static final int greenyellow = 2131624112;
        public static final int honeydew = 2131624122;
        public static final int hotpink = 2131624123;
        public static final int indianred = 2131624126;
        public static final int indigo = 2131624127;
        public static final int ivory = 2131624130;
        public static final int khaki = 2131624131;
        public static final int lavender = 2131624139;
        public static final int lavenderblush = 2131624140;
        public static final int lawngreen = 2131624141;
        public static final int lemonchiffon = 2131624142;
        public static final int lightblue = 2131624143;
        public static final int lightcoral = 2131624144;
        public static final int lightcyan = 2131624145;
        public static final int lightgoldenrodyellow = 2131624146;
        public static final int lightgray = 2131624147;
        public static final int lightgreen = 2131624148;
        public static final int lightpink = 2131624149;
        public static final int lightsalmon = 2131624150;
        public static final int lightseagreen = 2131624151;
        public static final int lightskyblue = 2131624152;
        public static final int lightslategray = 2131624153;
        public static final int lightsteelblue = 2131624154;
        public static final int lightyellow = 2131624155;
        public static final int lime = 2131624156;
        public static final int limegreen = 2131624157;
        public static final int linen = 2131624159;
        public static final int maroon = 2131624162;
        public static final int mediumaquamarine = 2131624185;
        public static final int mediumblue = 2131624186;
        public static final int mediumorchid = 2131624187;
        public static final int mediumpurple = 2131624188;
        public static final int mediumseagreen = 2131624189;
        public static final int mediumslateblue = 2131624190;
        public static final int mediumspringgreen = 2131624191;
        public static final int mediumturquoise = 2131624192;
        public static final int mediumvioletred = 2131624193;
        public static final int midnightblue = 2131624194;
        public static final int mintcream = 2131624195;
        public static final int mistyrose = 2131624196;
        public static final int moccasin = 2131624197;
        public static final int navajowhite = 2131624200;
        public static final int navy = 2131624201;
        public static final int oldlace = 2131624204;
        public static final int olive = 2131624205;
        public static final int olivedrab = 2131624206;
        public static final int orange = 2131624207;
        public static final int orangered = 2131624208;
        public static final int orchid = 2131624209;
        public static final int palegoldenrod = 2131624210;
        public static final int palegreen = 2131624211;
        public static final int paleturquoise = 2131624212;
        public static final int palevioletred = 2131624213;
        public static final int papayawhip = 2131624214;
        public static final int peachpuff = 2131624216;
        public static final int peru = 2131624217;
        public static final int pink = 2131624227;
        public static final int plum = 2131624228;
        public static final int powderblue = 2131624230;
        public static final int purple = 2131624239;
        public static final int red = 2131624252;
        public static final int rosybrown = 2131624255;
        public static final int royalblue = 2131624256;
        public static final int saddlebrown = 2131624257;
        public static final int salmon = 2131624258;
        public static final int sandybrown = 2131624259;
        public static final int seagreen = 2131624260;
        public static final int seashell = 2131624261;
        public static final int sienna = 2131624267;
        public static final int silver = 2131624268;
        public static final int skyblue = 2131624269;
        public static final int slateblue = 2131624270;
        public static final int slategray = 2131624271;
        public static final int snow = 2131624272;
        public static final int springgreen = 2131624273;
        public static final int steelblue = 2131624274;
        public static final int tan = 2131624284;
        public static final int teal = 2131624285;
        public static final int thistle = 2131624296;
        public static final int tomato = 2131624297;
        public static final int transparent = 2131624301;
        public static final int turquoise = 2131624306;
        public static final int violet = 2131624329;
        public static final int wheat = 2131624331;
        public static final int white = 2131624332;
        public static final int white_transparent = 2131624333;
        public static final int whitesmoke = 2131624334;
        public static final int yellow = 2131624335;
    }

    public static final class drawable {
        public static final int progress_loading = 2130837946;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361823;
        public static final int activity_vertical_margin = 2131361882;
    }

    public static final class style {
        public static final int OnClick = 2131427560;
        public static final int dialog = 2131427747;
        public static final int dialog_animation = 2131427748;
        public static final int progressBarHorizontalStyle = 2131427759;
        public static final int progress_dialog = 2131427760;
    }

    public static final class string {
        public static final int app_name = 2131296707;
    }

    public static final class layout {
        public static final int activity_content = 2130968613;
        public static final int fragment_web = 2130968744;
        public static final int progress_dialog = 2130968817;
    }

    public static final class id {
        public static final int fragmentContent = 2131755272;
        public static final int iv = 2131755751;
        public static final int progressBar = 2131755477;
        public static final int tv = 2131755752;
        public static final int vError = 2131755640;
        public static final int webView = 2131755639;
    }
}
