/*
 * Pairs four offset constants with values equal to their ordinals, zero through three.
 */
package ctlf.mediafirst.ro.other

enum class Offset(val offset: Int) {

    OFFSET_0(0),
    OFFSET_1(1),
    OFFSET_2(2),
    OFFSET_3(3),

}
