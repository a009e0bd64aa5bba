package com.ralreno.btl.order;

import com.lidroid.xutils.exception.HttpException;
import com.ralreno.btl.R;
import com.ralreno.btl.adapter.OrderTypeAdapter;
import com.ralreno.btl.data.Order;
import com.ralreno.btl.widget.CustomToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GdzOrdersCallback extends com.lidroid.xutils.http.callback.RequestCallBack<String> {
    GdzOrdersCallback(OrderGdzFragment orderGdzFragment) {
        this.orderGdz = orderGdzFragment;
    }

    final OrderGdzFragment orderGdz;


    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo<String> responseInfo) {

        System.out.println("" + responseInfo.result);
        orderGdz.finishRefresh(true);
        System.out.println("chewei" + responseInfo.result);
        if ("202".equals(responseInfo.result)) {
            orderGdz.hasMore = false;

        } else if ("201".equals(responseInfo.result)) {
            orderGdz.adapter.notifyDataSetChanged();
        } else {

            if (orderGdz.page != 1 && responseInfo.result == null) {
                orderGdz.orderList.addFooterView(orderGdz.footerView);
            }
            if (responseInfo.result == null) {
                return;
            }
            JSONObject array = new JSONObject();
            try {
                array = new JSONObject(responseInfo.result);


                JSONArray phFinishOrder = array.getJSONArray("AllOrderinfoph");
                JSONArray carFinishOrder = array.getJSONArray("AllOrderinfocar");

                for (int i = 0; i < phFinishOrder.length(); i++) {
                    JSONObject obj = phFinishOrder.getJSONObject(i);
                    Order waste = new Order();
                    waste.name = obj.getString("name");
                    waste.posttime = obj.getString("createdAt");
                    waste.leftTime = obj.getString("sytime");
                    switch (Integer.parseInt(obj.getString("type"))) {
                        case 0:
                            waste.address = "" + obj.getString("number");
                            break;
                        case 1:
                            waste.address = "" + obj.getString("number");
                            break;
                        case 2:
                            waste.address = "" + obj.getString("number");
                            break;
                        case 3:
                            waste.address = "" + obj.getString("number");
                            break;
                        default:
                            break;
                    }
                    waste.presonNo = obj.getString("jingjiarenshu");
                    waste.type = 1;
                    waste.judegtype = obj.getString("judegType");
                    waste.ispay = obj.getInt("ispay");
                    orderGdz.orders.add(waste);
                }
                for (int i = 0; i < carFinishOrder.length(); i++) {
                    JSONObject obj = carFinishOrder.getJSONObject(i);
                    Order waste = new Order();
                    waste.leftTime = obj.getString("sytime");
                    waste.name = obj.getString("name");
                    waste.posttime = obj.getString("start_date");
                    waste.address = obj.getString("wz");
                    waste.presonNo = "" + obj.getInt("looknumber");
                    waste.type = 0;
                    waste.ispay = obj.getInt("ispay");
                    orderGdz.orders.add(waste);
                }

                orderGdz.adapter = new OrderTypeAdapter(orderGdz.rootView.getContext(), orderGdz.orders, orderGdz.defaultFlag);
                orderGdz.adapter.notifyDataSetChanged();


                orderGdz.orderList.setAdapter(orderGdz.adapter);

            } catch (JSONException e) {
                e.printStackTrace();
                orderGdz.finishRefresh(false);
                CustomToast.makeText(orderGdz.activity, R.string.toast_get_fail, 0).show();
            }
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        orderGdz.finishRefresh(false);
        CustomToast.makeText(orderGdz.activity, R.string.toast_get_fail, 0).show();
    }
}
