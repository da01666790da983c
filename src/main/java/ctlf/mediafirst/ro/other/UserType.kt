/*
 * Pairs four user type constants with integer codes zero through three.
 */
package ctlf.mediafirst.ro.other

enum class UserType(val type: Int) {

    USERTYPE_0(0),
    USERTYPE_1(1),
    USERTYPE_2(2),
    USERTYPE_3(3),

}
