package th.co.fenrano.smartGBOOK.launcher.net;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.gson.annotations.SerializedName;

/**
 * Incoming push payloads are read into FCMInfo. FCMInfo is a private nested class, so its fields
 * and constants can be reached only from code inside MessagingService.
 */
public class MessagingService extends FirebaseMessagingService {
    // Groups the push-type string constants and the serialized license code and message type fields.
    private static class FCMInfo {

        /**
         * Gson fills this field from the JSON key "lcsSelected", not from the field name. The Java
         * field can be renamed freely, but the annotation string must match the payload exactly,
         * including case. If the key is absent, Gson leaves the field null. Gson sets private
         * fields by reflection, so no setter is needed.
         */
        @SerializedName("lcsSelected")
        private String licenseCode;

        /**
         * The field is named type, but its JSON key is "message". The value is the string meant to
         * equal one of the PUSH constants below. If the key is missing, Gson leaves the field
         * null. A null never equals any constant, and a switch on a null String throws
         * NullPointerException, so check for null before switching on it.
         */
        @SerializedName("message")
        private String type;

        /**
         * Each value is the prefix "SMGB_Push" followed by the number in the constant's name. For
         * example, PUSH101 holds "SMGB_Push101". Matching is by exact, case-sensitive string
         * equality, so a leading zero or a changed prefix makes a value match nothing. These are
         * compile-time constants, so they are legal as case labels in a switch on String. No two
         * constants may share a value, or those case labels will not compile. Gson skips static
         * fields by default, so these constants never take part in reading or writing JSON. Only
         * licenseCode and type are mapped.
         */
        static final String PUSH01 = "SMGB_Push01";
        static final String PUSH02 = "SMGB_Push02";
        static final String PUSH100 = "SMGB_Push100";
        static final String PUSH101 = "SMGB_Push101";
        static final String PUSH102 = "SMGB_Push102";
        static final String PUSH103 = "SMGB_Push103";
        static final String PUSH104 = "SMGB_Push104";
        static final String PUSH105 = "SMGB_Push105";
        static final String PUSH106 = "SMGB_Push106";
        static final String PUSH107 = "SMGB_Push107";
        static final String PUSH108 = "SMGB_Push108";
        static final String PUSH109 = "SMGB_Push109";
        static final String PUSH110 = "SMGB_Push110";
        static final String PUSH111 = "SMGB_Push111";
        static final String PUSH112 = "SMGB_Push112";
        static final String PUSH113 = "SMGB_Push113";
        static final String PUSH114 = "SMGB_Push114";
        static final String PUSH115 = "SMGB_Push115";
        static final String PUSH116 = "SMGB_Push116";
        static final String PUSH117 = "SMGB_Push117";
        static final String PUSH118 = "SMGB_Push118";
        static final String PUSH119 = "SMGB_Push119";
        static final String PUSH120 = "SMGB_Push120";
        static final String PUSH121 = "SMGB_Push121";
        static final String PUSH122 = "SMGB_Push122";
        static final String PUSH123 = "SMGB_Push123";
        static final String PUSH124 = "SMGB_Push124";
        static final String PUSH125 = "SMGB_Push125";
        static final String PUSH126 = "SMGB_Push126";
        /**
         * The numbering is not contiguous. Nothing is defined from 127 to 129, and the same kind
         * of gap appears after most blocks. A type string with a number that falls in a gap
         * matches none of these constants.
         */
        static final String PUSH130 = "SMGB_Push130";
        static final String PUSH131 = "SMGB_Push131";
        static final String PUSH132 = "SMGB_Push132";
        static final String PUSH133 = "SMGB_Push133";
        static final String PUSH134 = "SMGB_Push134";
        static final String PUSH135 = "SMGB_Push135";
        static final String PUSH136 = "SMGB_Push136";
        static final String PUSH140 = "SMGB_Push140";
        static final String PUSH141 = "SMGB_Push141";
        static final String PUSH142 = "SMGB_Push142";
        static final String PUSH143 = "SMGB_Push143";
        static final String PUSH144 = "SMGB_Push144";
        static final String PUSH145 = "SMGB_Push145";
        static final String PUSH150 = "SMGB_Push150";
        static final String PUSH151 = "SMGB_Push151";
        static final String PUSH152 = "SMGB_Push152";
        static final String PUSH153 = "SMGB_Push153";
        static final String PUSH154 = "SMGB_Push154";
        static final String PUSH155 = "SMGB_Push155";
        static final String PUSH156 = "SMGB_Push156";
        static final String PUSH160 = "SMGB_Push160";
        static final String PUSH161 = "SMGB_Push161";
        static final String PUSH170 = "SMGB_Push170";
        static final String PUSH171 = "SMGB_Push171";
        static final String PUSH172 = "SMGB_Push172";
        static final String PUSH173 = "SMGB_Push173";
        static final String PUSH174 = "SMGB_Push174";
        static final String PUSH175 = "SMGB_Push175";
        static final String PUSH176 = "SMGB_Push176";
        static final String PUSH177 = "SMGB_Push177";
        static final String PUSH178 = "SMGB_Push178";
        static final String PUSH179 = "SMGB_Push179";
        static final String PUSH180 = "SMGB_Push180";
        static final String PUSH181 = "SMGB_Push181";
        static final String PUSH182 = "SMGB_Push182";
        static final String PUSH183 = "SMGB_Push183";
        static final String PUSH184 = "SMGB_Push184";
        static final String PUSH185 = "SMGB_Push185";
        static final String PUSH186 = "SMGB_Push186";
        static final String PUSH187 = "SMGB_Push187";
        static final String PUSH188 = "SMGB_Push188";
        static final String PUSH189 = "SMGB_Push189";
        static final String PUSH190 = "SMGB_Push190";
        static final String PUSH191 = "SMGB_Push191";
        static final String PUSH192 = "SMGB_Push192";
        /**
         * Nothing is defined from 193 to 199. The 200 block starts here and stops at 211.
         */
        static final String PUSH200 = "SMGB_Push200";
        static final String PUSH201 = "SMGB_Push201";
        static final String PUSH202 = "SMGB_Push202";
        static final String PUSH203 = "SMGB_Push203";
        static final String PUSH204 = "SMGB_Push204";
        static final String PUSH205 = "SMGB_Push205";
        static final String PUSH206 = "SMGB_Push206";
        static final String PUSH207 = "SMGB_Push207";
        static final String PUSH208 = "SMGB_Push208";
        static final String PUSH209 = "SMGB_Push209";
        static final String PUSH210 = "SMGB_Push210";
        static final String PUSH211 = "SMGB_Push211";
        /**
         * Nothing is defined from 212 to 299. The 300 block is the largest and has its own gaps:
         * 343 to 347 and 365 to 373 are absent.
         */
        static final String PUSH300 = "SMGB_Push300";
        static final String PUSH301 = "SMGB_Push301";
        static final String PUSH302 = "SMGB_Push302";
        static final String PUSH303 = "SMGB_Push303";
        static final String PUSH304 = "SMGB_Push304";
        static final String PUSH305 = "SMGB_Push305";
        static final String PUSH306 = "SMGB_Push306";
        static final String PUSH307 = "SMGB_Push307";
        static final String PUSH308 = "SMGB_Push308";
        static final String PUSH309 = "SMGB_Push309";
        static final String PUSH310 = "SMGB_Push310";
        static final String PUSH311 = "SMGB_Push311";
        static final String PUSH312 = "SMGB_Push312";
        static final String PUSH313 = "SMGB_Push313";
        static final String PUSH314 = "SMGB_Push314";
        static final String PUSH315 = "SMGB_Push315";
        static final String PUSH316 = "SMGB_Push316";
        static final String PUSH317 = "SMGB_Push317";
        static final String PUSH318 = "SMGB_Push318";
        static final String PUSH319 = "SMGB_Push319";
        static final String PUSH320 = "SMGB_Push320";
        static final String PUSH321 = "SMGB_Push321";
        static final String PUSH322 = "SMGB_Push322";
        static final String PUSH323 = "SMGB_Push323";
        static final String PUSH324 = "SMGB_Push324";
        static final String PUSH325 = "SMGB_Push325";
        static final String PUSH326 = "SMGB_Push326";
        static final String PUSH327 = "SMGB_Push327";
        static final String PUSH328 = "SMGB_Push328";
        static final String PUSH329 = "SMGB_Push329";
        static final String PUSH330 = "SMGB_Push330";
        static final String PUSH331 = "SMGB_Push331";
        static final String PUSH332 = "SMGB_Push332";
        static final String PUSH333 = "SMGB_Push333";
        static final String PUSH334 = "SMGB_Push334";
        static final String PUSH335 = "SMGB_Push335";
        static final String PUSH336 = "SMGB_Push336";
        static final String PUSH337 = "SMGB_Push337";
        static final String PUSH338 = "SMGB_Push338";
        static final String PUSH339 = "SMGB_Push339";
        static final String PUSH340 = "SMGB_Push340";
        static final String PUSH341 = "SMGB_Push341";
        static final String PUSH342 = "SMGB_Push342";
        static final String PUSH348 = "SMGB_Push348";
        static final String PUSH349 = "SMGB_Push349";
        static final String PUSH350 = "SMGB_Push350";
        static final String PUSH351 = "SMGB_Push351";
        static final String PUSH352 = "SMGB_Push352";
        static final String PUSH353 = "SMGB_Push353";
        static final String PUSH354 = "SMGB_Push354";
        static final String PUSH355 = "SMGB_Push355";
        static final String PUSH356 = "SMGB_Push356";
        static final String PUSH357 = "SMGB_Push357";
        static final String PUSH358 = "SMGB_Push358";
        static final String PUSH359 = "SMGB_Push359";
        static final String PUSH360 = "SMGB_Push360";
        static final String PUSH361 = "SMGB_Push361";
        static final String PUSH362 = "SMGB_Push362";
        static final String PUSH363 = "SMGB_Push363";
        static final String PUSH364 = "SMGB_Push364";
        static final String PUSH374 = "SMGB_Push374";
        static final String PUSH375 = "SMGB_Push375";
        static final String PUSH376 = "SMGB_Push376";
        static final String PUSH377 = "SMGB_Push377";
        static final String PUSH378 = "SMGB_Push378";
        static final String PUSH379 = "SMGB_Push379";
        static final String PUSH380 = "SMGB_Push380";
        static final String PUSH381 = "SMGB_Push381";
        static final String PUSH382 = "SMGB_Push382";
        static final String PUSH383 = "SMGB_Push383";
        static final String PUSH384 = "SMGB_Push384";
        static final String PUSH385 = "SMGB_Push385";
        static final String PUSH386 = "SMGB_Push386";
        static final String PUSH387 = "SMGB_Push387";
        static final String PUSH388 = "SMGB_Push388";
        static final String PUSH389 = "SMGB_Push389";
        static final String PUSH390 = "SMGB_Push390";
        static final String PUSH391 = "SMGB_Push391";
        static final String PUSH392 = "SMGB_Push392";
        static final String PUSH393 = "SMGB_Push393";
        static final String PUSH394 = "SMGB_Push394";
        static final String PUSH395 = "SMGB_Push395";
        /**
         * Nothing is defined from 396 to 404. Within the 400 block, 431 to 437 and 454 to 461 are
         * also absent.
         */
        static final String PUSH405 = "SMGB_Push405";
        static final String PUSH406 = "SMGB_Push406";
        static final String PUSH407 = "SMGB_Push407";
        static final String PUSH408 = "SMGB_Push408";
        static final String PUSH409 = "SMGB_Push409";
        static final String PUSH410 = "SMGB_Push410";
        static final String PUSH411 = "SMGB_Push411";
        static final String PUSH412 = "SMGB_Push412";
        static final String PUSH413 = "SMGB_Push413";
        static final String PUSH414 = "SMGB_Push414";
        static final String PUSH415 = "SMGB_Push415";
        static final String PUSH416 = "SMGB_Push416";
        static final String PUSH417 = "SMGB_Push417";
        static final String PUSH418 = "SMGB_Push418";
        static final String PUSH419 = "SMGB_Push419";
        static final String PUSH420 = "SMGB_Push420";
        static final String PUSH421 = "SMGB_Push421";
        static final String PUSH422 = "SMGB_Push422";
        static final String PUSH423 = "SMGB_Push423";
        static final String PUSH424 = "SMGB_Push424";
        static final String PUSH425 = "SMGB_Push425";
        static final String PUSH426 = "SMGB_Push426";
        static final String PUSH427 = "SMGB_Push427";
        static final String PUSH428 = "SMGB_Push428";
        static final String PUSH429 = "SMGB_Push429";
        static final String PUSH430 = "SMGB_Push430";
        static final String PUSH438 = "SMGB_Push438";
        static final String PUSH439 = "SMGB_Push439";
        static final String PUSH440 = "SMGB_Push440";
        static final String PUSH441 = "SMGB_Push441";
        static final String PUSH442 = "SMGB_Push442";
        static final String PUSH443 = "SMGB_Push443";
        static final String PUSH444 = "SMGB_Push444";
        static final String PUSH445 = "SMGB_Push445";
        static final String PUSH446 = "SMGB_Push446";
        static final String PUSH447 = "SMGB_Push447";
        static final String PUSH448 = "SMGB_Push448";
        static final String PUSH449 = "SMGB_Push449";
        static final String PUSH450 = "SMGB_Push450";
        static final String PUSH451 = "SMGB_Push451";
        static final String PUSH452 = "SMGB_Push452";
        static final String PUSH453 = "SMGB_Push453";
        static final String PUSH462 = "SMGB_Push462";
        static final String PUSH463 = "SMGB_Push463";
        static final String PUSH464 = "SMGB_Push464";
        static final String PUSH465 = "SMGB_Push465";
        static final String PUSH466 = "SMGB_Push466";
        static final String PUSH467 = "SMGB_Push467";
        static final String PUSH468 = "SMGB_Push468";
        /**
         * PUSH484 stands alone. It is the only value between 468 and 500.
         */
        static final String PUSH484 = "SMGB_Push484";
        static final String PUSH500 = "SMGB_Push500";
        static final String PUSH501 = "SMGB_Push501";
        static final String PUSH502 = "SMGB_Push502";
        static final String PUSH503 = "SMGB_Push503";
        static final String PUSH504 = "SMGB_Push504";
        static final String PUSH505 = "SMGB_Push505";
        static final String PUSH506 = "SMGB_Push506";
        static final String PUSH507 = "SMGB_Push507";
        static final String PUSH508 = "SMGB_Push508";
        /**
         * Nothing is defined from 509 to 599. The 600 block ends at 607.
         */
        static final String PUSH600 = "SMGB_Push600";
        static final String PUSH601 = "SMGB_Push601";
        static final String PUSH602 = "SMGB_Push602";
        static final String PUSH603 = "SMGB_Push603";
        static final String PUSH604 = "SMGB_Push604";
        static final String PUSH605 = "SMGB_Push605";
        static final String PUSH606 = "SMGB_Push606";
        static final String PUSH607 = "SMGB_Push607";
        /**
         * The 700 values form two separate runs: 700 to 703 and 710 to 712.
         */
        static final String PUSH700 = "SMGB_Push700";
        static final String PUSH701 = "SMGB_Push701";
        static final String PUSH702 = "SMGB_Push702";
        static final String PUSH703 = "SMGB_Push703";
        static final String PUSH710 = "SMGB_Push710";
        static final String PUSH711 = "SMGB_Push711";
        static final String PUSH712 = "SMGB_Push712";
        static final String PUSH800 = "SMGB_Push800";
        static final String PUSH801 = "SMGB_Push801";
        /**
         * PUSH902 is the highest value defined here. Any larger number matches no constant.
         */
        static final String PUSH900 = "SMGB_Push900";
        static final String PUSH901 = "SMGB_Push901";
        static final String PUSH902 = "SMGB_Push902";
    }
}
