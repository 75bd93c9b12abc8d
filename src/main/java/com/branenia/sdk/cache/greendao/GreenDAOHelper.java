/*
 * Maps an SDK model class to the cache helper that stores that type. getInstance compares the
 * class by identity against ten model types and returns a new helper on each call.
 */
package com.branenia.sdk.cache.greendao;

import com.branenia.sdk.digest.models.AdditionalProductInfo;
import com.branenia.sdk.digest.models.Book;
import com.branenia.sdk.digest.models.BookRelatedContent;
import com.branenia.sdk.digest.models.DigestSearchAllDocument;
import com.branenia.sdk.digest.models.HomeCarouselImage;
import com.branenia.sdk.digest.models.ProductTypeList;
import com.branenia.sdk.digest.models.RelatedContent;
import com.branenia.sdk.digest.models.Setting;
import com.branenia.sdk.digest.models.Tool;
import com.branenia.sdk.digest.models.TripCurve;

final class GreenDAOHelper {

    /**
     * The match must be exact: a subclass of a listed model, or any other class, throws
     * IllegalStateException. No helper is cached or shared, so each call creates a separate object
     * even for the same class.
     */
    public static IGreenDAOHelper getInstance(Class<?> clazz) {
        IGreenDAOHelper instance;
        if (clazz == AdditionalProductInfo.class) {
            instance = new AdditionalProductInfoHelper();
        } else if (clazz == Book.class) {
            instance = new BookHelper();
        } else if (clazz == BookRelatedContent.class) {
            instance = new BookRelatedContentHelper();
        } else if (clazz == DigestSearchAllDocument.class) {
            instance = new DigestSearchAllDocumentHelper();
        } else if (clazz == HomeCarouselImage.class) {
            instance = new HomeCarouselImageHelper();
        } else if (clazz == ProductTypeList.class) {
            instance = new ProductTypeListHelper();
        } else if (clazz == RelatedContent.class) {
            instance = new RelatedContentHelper();
        } else if (clazz == Setting.class) {
            instance = new SettingHelper();
        } else if (clazz == Tool.class) {
            instance = new ToolHelper();
        } else if (clazz == TripCurve.class) {
            instance = new TripCurveHelper();
        } else {
            throw new IllegalStateException("Unknown class");
        }
        return instance;
    }

}
