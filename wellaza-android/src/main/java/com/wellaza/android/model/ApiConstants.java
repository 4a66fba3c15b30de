/*
 * Plain value object of five fields that can serialize itself to a JSON string. On the first call,
 * getApiConstantsSerialized builds an ObjectMapper with a module that registers the custom
 * serializer and deserializer, then caches that mapper in the instance and reuses it on later
 * calls. toString joins the same five fields with commas.
 */
package com.wellaza.android.model;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.Version;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.module.SimpleModule;

public class ApiConstants {

    private String update_content;

    private String least_version;
    
    private String latest_version;

    /**
     * Primitive long, so it defaults to 0 when never set and can never be null in the JSON output.
     */
    private long template_update_time;
    
    private String new_apk_url;

    /**
     * Created on the first serialization call and reused afterwards, by this instance only.
     */
    private ObjectMapper om;

    /**
     * 序列化为JSON字符串，失败时返回null
     */
    public String getApiConstantsSerialized() {
        String result = null;
        try {
            // The module is built only once per instance; later calls go straight to writing.
            if (om == null) {
                om = new ObjectMapper();

                SimpleModule module = new SimpleModule("ApiConstantsModule",
                        new Version(1, 0, 0, null));
                module.addSerializer(ApiConstants.class,
                        new ApiConstants$ApiConstantsJson$Serializer());
                // The deserializer is registered as well, so this mapper can also read the JSON
                // back into an ApiConstants.
                module.addDeserializer(ApiConstants.class,
                        new ApiConstants$ApiConstantsJson$Deserializer());
                om.registerModule(module);
            }
            // Output comes from the custom serializer; with nothing set it is
            // {"update_content":null,"least_version":null,"latest_version":null,"template_update_time":0,"new_apk_url":null}.
            result = om.writeValueAsString(this);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public String getLeast_version() {
        return least_version;
    }

    public String getNew_apk_url() {
        return new_apk_url;
    }

    public long getTemplate_update_time() {
        return template_update_time;
    }

    public String getUpdate_content() {
        return update_content;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    public void setLeast_version(String least_version) {
        this.least_version = least_version;
    }

    public void setNew_apk_url(String new_apk_url) {
        this.new_apk_url = new_apk_url;
    }

    public void setTemplate_update_time(long template_update_time) {
        this.template_update_time = template_update_time;
    }

    public void setUpdate_content(String update_content) {
        this.update_content = update_content;
    }

    /**
     * Null strings print as null, so an instance with nothing set gives null,null,null,0,null.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(update_content).append(",")
            .append(least_version).append(",")
            .append(latest_version).append(",")
            .append(template_update_time).append(",")
            .append(new_apk_url);
        return sb.toString();
    }
}
