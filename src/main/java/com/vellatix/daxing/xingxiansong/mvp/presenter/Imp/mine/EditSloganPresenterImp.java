/*
 * Forwards a slogan save from the view to EditSloganModelImp and routes the outcome back. The
 * model's onSuccess and onError become the view's saveSuccess and saveError, and each carries the
 * same string.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.mine;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.mine.EditSloganModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.mine.EditSloganPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.mine.EditSloganView;

/**
 * 描述：MVP  我的：编辑口号--中间类
 */
public class EditSloganPresenterImp extends EditSloganPresenter implements EditSloganModelImp.EditSloganOnclickListenr {
    public EditSloganView view;//接口对象
    public EditSloganModelImp modelImp = new EditSloganModelImp(this);//逻辑类

    public EditSloganPresenterImp(EditSloganView view) {
        this.view = view;
    }

    @Override
    public void saveSlogan(String content) {
        // content goes to the model as given; this presenter does not check it for empty or null
        // text.
        modelImp.saveSlogan(content);
    }

    @Override
    public void onSuccess(String responseModel) {
        view.saveSuccess(responseModel);
    }

    @Override
    public void onError(String errorInfo) {
        view.saveError(errorInfo);
    }
}
