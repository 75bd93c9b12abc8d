package com.branenia.sdk.query;

import java.util.Map;

/**
 * One field a query scope accepts: the model field it filters, the name of its request parameter,
 * its value and whether callers may assign that value.
 */
public class QueryField {
    private String fieldName;
    private String paramName;
    private String value;
    private boolean isAssignable = true;

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getValue() {
        return value;
    }

    /**
     * Refuses the value, leaving the old one, when the field is not assignable.
     */
    public void setValue(String value) throws UnassignableQueryFieldException {
        if (!isAssignable) {
            throw new UnassignableQueryFieldException("The query field " + fieldName + " is not assignable.");
        }
        this.value = value;
    }

    public boolean getIsAssignable() {
        return isAssignable;
    }

    public void setIsAssignable(boolean isAssignable) {
        this.isAssignable = isAssignable;
    }

    /**
     * Strict query-field mode: scope must be one of scopes, and every parameter must name one of its
     * query fields (by field name or param name) that is assignable. The accepted parameters are
     * then built like QueryScope.toQueryString. A refused scope or parameter throws
     * UnassignableQueryFieldException; the scope's shared fields keep their values.
     */
    public static String processQueryFields(String prefix, String scope, Map<String, QueryScope> scopes,
                                            Map<String, String> params) throws UnassignableQueryFieldException {
        QueryScope queryScope = scopes.get(scope);
        if (queryScope == null) {
            throw new UnassignableQueryFieldException("The scope " + scope + " is not a query scope of this model.");
        }
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                QueryField field = null;
                for (QueryField candidate : queryScope.getQueryFields().values()) {
                    if (param.getKey().equals(candidate.getFieldName()) || param.getKey().equals(candidate.getParamName())) {
                        field = candidate;
                    }
                }
                if (field == null || !field.getIsAssignable()) {
                    throw new UnassignableQueryFieldException("The parameter " + param.getKey() + " cannot be assigned in scope " + scope + ".");
                }
            }
        }
        return QueryScope.toQueryString(prefix, scope, params);
    }
}
