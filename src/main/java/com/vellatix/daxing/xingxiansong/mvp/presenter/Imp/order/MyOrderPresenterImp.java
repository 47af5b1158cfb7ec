/*
 * Runs the order list screen: paged loading plus delete, cancel and sign actions, each passed to
 * the model unchanged. Load callbacks carry the page number back with the data or error, so the
 * view knows which page a reply is for, such as page 1 versus page 3. Delete and cancel successes
 * return an OrderListModel along with the message, so the view can update that entry. Their errors
 * carry only a message. Sign callbacks carry just a string, not the order id that signOrder
 * received.
 */
package com.vellatix.daxing.xingxiansong.mvp.presenter.Imp.order;

import com.vellatix.daxing.xingxiansong.model.OrderListModel;
import com.vellatix.daxing.xingxiansong.mvp.model.Imp.order.MyOrderModelImp;
import com.vellatix.daxing.xingxiansong.mvp.presenter.order.MyOrderPresenter;
import com.vellatix.daxing.xingxiansong.mvp.view.order.MyOrderView;

public class MyOrderPresenterImp extends MyOrderPresenter implements MyOrderModelImp.MyOrderOnclickListenr {

    public MyOrderView view;
    /**
     * Created with this presenter as its listener before the constructor assigns view.
     */
    public MyOrderModelImp modelImp = new MyOrderModelImp(this);

    public MyOrderPresenterImp(MyOrderView view) {
        this.view = view;
    }

    @Override
    public void loadOrder(String code, String token, int page) {
        modelImp.loadOrder(code, token, page);
    }

    @Override
    public void deleteOrder(OrderListModel model, String type) {
        modelImp.deleteOrder(model, type);
    }

    @Override
    public void cancelOrder(OrderListModel model, String type) {
        modelImp.cancelOrder(model, type);
    }

    @Override
    public void signOrder(String data, String orderId) {
        modelImp.signOrder(data, orderId);
    }

    @Override
    public void onloadSuccess(String data, int page) {
        view.onLoadSuccess(data, page);
    }

    @Override
    public void onloadError(String message, int page) {
        view.onLoadError(message, page);
    }

    @Override
    public void signSuccess(String data) {
        view.signSuccess(data);
    }

    @Override
    public void signError(String message) {
        view.signError(message);
    }

    @Override
    public void onDeleteSuccess(String message, OrderListModel model) {
        view.onDeleteSuccess(message, model);
    }

    @Override
    public void onDeleteError(String message) {
        view.onDeleteError(message);
    }

    @Override
    public void onCancelSuccess(String message, OrderListModel model) {
        view.onCancelSuccess(message, model);
    }

    @Override
    public void onCancelError(String message) {
        view.onCancelError(message);
    }
}
