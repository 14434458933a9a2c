/*
 * Holds a department lookup result nested three levels deep: a wrapper, then a result with a
 * status and a departments group, then the department entries. Every property starts as null.
 */
package com.syvavel.ningxia.bean

class HospitalMessageDepBean {

    var getDepartmentResult: GetDepartmentResultBean? = null

    class GetDepartmentResultBean {

        var resultInfo: ResultInfoBean? = null
        var departments: DepartmentsBean? = null

        class ResultInfoBean {

            var successful: String? = null
        }

        class DepartmentsBean {

            var total: String? = null
            var department: List<DepartmentBean>? = null

            /**
             * Sits beside the department list as a separate single entry; setting one does not
             * change the other.
             */
            var departmentBean: DepartmentBean? = null

            class DepartmentBean {

                var depName: String? = null
                var hosCode: String? = null
                var bigName: String? = null
                var depId: String? = null
                var bigCode: String? = null
                var hosName: String? = null
                var depCode: String? = null
            }
        }
    }
}
