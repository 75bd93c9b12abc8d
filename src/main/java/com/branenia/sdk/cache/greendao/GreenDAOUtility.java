package com.branenia.sdk.cache.greendao;

import com.branenia.fenvozo.digest.dao.APCachedRequestDao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.WhereCondition;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/**
 * Turns the helpers' key/value maps into greenDAO where conditions.
 */
final class GreenDAOUtility {

    private GreenDAOUtility() {}

    /**
     * Adds one equality condition on the cached requests to conditions for each entry of params.
     * Each key names an APCachedRequestDao.Properties field, e.g. "Scope"; a null value adds
     * nothing. A key that names no property throws IllegalArgumentException.
     */
    static void processAPCachedRequestParams(List<WhereCondition> conditions, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() == null) {
                continue;
            }
            try {
                conditions.add(processParams(APCachedRequestDao.Properties.class.getField(param.getKey()), param.getValue()));
            } catch (NoSuchFieldException e) {
                throw new IllegalArgumentException("The key " + param.getKey() + " does not map to any property of APCachedRequest.", e);
            } catch (IllegalAccessException e) {
                throw new IllegalArgumentException("The property " + param.getKey() + " of APCachedRequest cannot be read.", e);
            }
        }
    }

    /**
     * Gives the condition property = value for a static Property field of a DAO's Properties class.
     */
    static WhereCondition processParams(Field propertyField, String value) throws IllegalArgumentException, IllegalAccessException {
        Property property = (Property) propertyField.get(null);
        return property.eq(value);
    }
}
