package com.branenia.sdk.query;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named scope of a model's query endpoint with the query fields it accepts, keyed as the models
 * put them.
 */
public class QueryScope {
    private String name;
    private Map<String, QueryField> queryFields = new HashMap<String, QueryField>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Map<String, QueryField> getQueryFields() {
        return queryFields;
    }

    /**
     * Builds the query string of a request: "scope=<scope>" followed by each parameter as
     * String.format(prefix, key)=value, joined with "&". Names and values are form-encoded, so
     * "query[name]" goes out as "query%5Bname%5D". A null scope or a null value is left out.
     */
    public static String toQueryString(String prefix, String scope, Map<String, String> params) {
        List<String> parts = new ArrayList<String>();
        if (scope != null) {
            parts.add("scope=" + encode(scope));
        }
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    parts.add(encode(String.format(prefix, param.getKey())) + "=" + encode(param.getValue()));
                }
            }
        }
        StringBuilder query = new StringBuilder();
        for (String part : parts) {
            if (query.length() > 0) {
                query.append("&");
            }
            query.append(part);
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
