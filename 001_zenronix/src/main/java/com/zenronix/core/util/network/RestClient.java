/*
 * Fluent form poster. Set the url, optional Accept types and data, then post sends the collected
 * fields form-urlencoded through a new RestTemplate and returns the typed response.
 */
package com.zenronix.core.util.network;

import com.zenronix.core.util.Strings;

import java.util.Arrays;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * HTTP 客户端, 以表单提交数据
 */
public class RestClient {

    private final HttpHeaders headers = new HttpHeaders();
    /**
     * A multi-value map, so adding the same key twice sends that field twice instead of replacing
     * it.
     */
    private final MultiValueMap<String, String> data = new LinkedMultiValueMap<>();
    private String url;

    public static RestClient newClient() {
        return new RestClient();
    }

    public RestClient url(String url) {
        this.url = url;
        return this;
    }

    public RestClient accept(MediaType... mediaTypes) {
        headers.setAccept(Arrays.asList(mediaTypes));
        return this;
    }

    public RestClient addData(Map<String, ?> values) {
        // Values become strings through Strings.of, and a null value stays null.
        values.forEach((key, value) -> data.add(key, Strings.of(value)));
        return this;
    }

    public <T> ResponseEntity<T> post(Class<T> responseType) {
        headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
        // Uses a fresh RestTemplate for each call. Its default error handler throws on 4xx and 5xx
        // responses.
        return new RestTemplate().postForEntity(url, new HttpEntity<>(data, headers), responseType);
    }
}
