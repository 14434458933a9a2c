/*
 * Holds one body part with an Int identifier and a readable string form.
 */
package com.syvavel.ningxia.bean

class SymptomListsBean {

    /**
     * bodyPartsName : 部位1
     * bodyPartsFlow : 01
     */

    var bodyPartsName: String? = null
    var bodyPartsFlow: Int = 0

    /**
     * Prints the flow before the name, for example SymptomListsBean{bodyPartsFlow='1',
     * bodyPartsName='null'} when no name is set.
     */
    override fun toString(): String {
        return "SymptomListsBean{" +
                "bodyPartsFlow='" + bodyPartsFlow + '\''.toChar() +
                ", bodyPartsName='" + bodyPartsName + '\''.toChar() +
                '}'.toChar()
    }
}
