/*
 * Holds a reservation result nested three levels deep: createReservationResult, then resultInfo
 * with a successful flag, then info with msg and flag.
 */
package com.syvavel.ningxia.bean

class RegistrationSubmitErroBean {


    var createReservationResult: CreateReservationResultBean? = null

    class CreateReservationResultBean {
        var resultInfo: ResultInfoBean? = null

        class ResultInfoBean {
            /**
             * successful is a String, not a Boolean, so callers test it by comparing its text.
             */
            var successful: String? = null
            var info: InfoBean? = null

            class InfoBean {
                var msg: String? = null
                var flag: String? = null
            }
        }
    }

}
