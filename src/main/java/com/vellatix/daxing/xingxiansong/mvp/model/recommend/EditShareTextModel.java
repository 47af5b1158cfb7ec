/*
 * Declares a void share-content save, matching the one in SquarePatternModel.
 */
package com.vellatix.daxing.xingxiansong.mvp.model.recommend;

public interface EditShareTextModel {
    void saveShareContentInfo(String param);
}
