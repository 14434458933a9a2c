package com.syvavel.ningxia.api;

import com.lzy.okgo.convert.Converter;

import okhttp3.Response;

public class MyStringConvert implements Converter<String> {

    @Override
    public String convertResponse(Response response) throws Throwable {
           String result = response.body().string();
            if(result!=null){
                if(!result.contains("100")){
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
