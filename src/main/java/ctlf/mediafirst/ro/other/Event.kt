/*
 * Pairs each event constant with an integer code equal to the number in its name. The codes are
 * not contiguous: they jump from 120 to 830 and skip 833, so a code cannot be used as an ordinal
 * index.
 */
package ctlf.mediafirst.ro.other

enum class Event(val event: Int) {

    EVENT_0(0),
    EVENT_10(10),
    EVENT_15(15),
    EVENT_20(20),
    EVENT_25(25),
    EVENT_26(26),
    EVENT_27(27),
    EVENT_50(50),
    EVENT_51(51),
    EVENT_52(52),
    EVENT_65(65),
    EVENT_70(70),
    EVENT_80(80),
    EVENT_90(90),
    EVENT_91(91),
    EVENT_110(110),
    EVENT_120(120),
    EVENT_830(830),
    EVENT_831(831),
    EVENT_832(832),
    EVENT_834(834),
    EVENT_835(835),
    EVENT_836(836),
    EVENT_837(837),
    EVENT_838(838),
    EVENT_839(839),
    EVENT_840(840),
    EVENT_841(841),
    EVENT_842(842),
    EVENT_843(843),
    EVENT_852(852),
    EVENT_854(854),
    EVENT_888(888),

}
