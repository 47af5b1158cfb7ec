/*
 * Sends a save request for share content, keyed by an id string, to an EditShareTextModelImp and
 * reports the outcome to an EditShareTextView. The presenter listens to the model, and saveSuccess
 * or saveError passes the info string to the view unchanged.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.recommend;

import com.vellatix.daxing.xingxiansong.mvp.model.Imp.recommend.EditShareTextModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.recommend.EditShareTextPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.recommend.EditShareTextView;

public class EditShareTextPresenterImp extends EditShareTextPresenter implements EditShareTextModelImp.OnListener {
    public EditShareTextModelImp modelImp;
    public EditShareTextView view;

    public EditShareTextPresenterImp(EditShareTextView view) {
        modelImp = new EditShareTextModelImp(this);
        this.view = view;
    }

    @Override
    public void saveShareContentInfo(String id) {
        modelImp.saveShareContentInfo(id);
    }

    @Override
    public void saveSuccess(String info) {
        view.saveSuccess(info);
    }

    @Override
    public void saveError(String info) {
        view.saveError(info);
    }
}
