/*
 * OkGo converter that reads the whole response body as text and parses it into ErrorsBean. It
 * returns the text only when the rspCode is "100"; any other code is thrown as an Exception whose
 * message is the raw body.
 */
package com.syvavel.ningxia.api;

import com.lzy.okgo.convert.Converter;
import com.syvavel.ningxia.bean.ErrorsBean;
import com.syvavel.ningxia.utils.GsonUtils;

import okhttp3.Response;

public class MyStringConvert implements Converter<String> {

    @Override
    public String convertResponse(Response response) throws Throwable {
           String result = response.body().string();
            if(result!=null){
                if(!"100".equals(GsonUtils.fromJson(result, ErrorsBean.class).getRspCode())){
                    throw  new Exception(result);
                }else{
                    response.close();
                    return result;
                }
            }else{
                response.close();
               return null;
            }

    }
}
