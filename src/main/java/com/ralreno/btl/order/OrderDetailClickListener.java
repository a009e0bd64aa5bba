/*
 * Opens a detail dialog for a tapped row of the order list, choosing the layout by the order's
 * type. Type 1 gets the Ph layout with photo, poster, price and contact; any other type gets the
 * car layout with address, look number, car details and park position. Each button gets a small
 * listener that holds this instance plus either the dialog or the order. That lets it dismiss the
 * dialog or start a report screen through the fragment.
 */
package com.ralreno.btl.order;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.ralreno.btl.R;
import com.ralreno.btl.app.BaseApplication;
import com.ralreno.btl.data.Order;

/**
 * 订单 listview 中的点击事件
 */
class OrderDetailClickListener implements AdapterView.OnItemClickListener {
    /**
     * The orders, inflater and activity all come from this fragment, and the report listeners
     * start their activities through it.
     */
    final OrderYwcFragment fragment;

    OrderDetailClickListener(OrderYwcFragment orderYwcFragment) {
        fragment = orderYwcFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // Rows are offset by one from the orders list, e.g. a tap on row 3 reads index 2.
        Order order = fragment.orders.get(position - 1);

        // 判断点机的是普通单的对话框还是车位单的对话框

        if (order.type == 1) {

            // 普通单的 对话框
            Dialog dialog; // 声明一个对话框
            LayoutInflater inflater = fragment.inflater;
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.alertdialog_ph_detail, null);

            // 创建对话框
            // 让对话框等于这个引用的对象，利用Dialog类的创建
            dialog = new Dialog(fragment.activity);
            // Shown before its window gets a background and content, so both are applied to the
            // live window in the same tap.
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置window的背景色透明
            // 将创建的对话框以这种方式显示，用获取窗口对象，setcontentview方式
            dialog.getWindow().setContentView(layout);

            // 获得控件
            ImageView ph_showPhoto = (ImageView) layout
                    .findViewById(R.id.ph_photo_iv); // 照片
            TextView shopName = (TextView) layout.findViewById(R.id.shop_tv); // 商铺的名称
            TextView post_name = (TextView) layout
                    .findViewById(R.id.post_name_tv); // 发布单的人
            TextView price_tv = (TextView) layout
                    .findViewById(R.id.deail_price_tv); // 价格
            TextView lx_name = (TextView) layout.findViewById(R.id.ph_phone_tv); // 获取电话号码
            TextView report = (TextView) layout.findViewById(R.id.report_tv); // 举报
            ImageView delect = (ImageView) layout.findViewById(R.id.delect_iv); // 关闭
            // 给控件赋值
            shopName.setText(order.name); // 商铺的名称
            // Labels come from string resources; the price line is label, earn, unit, so an earn
            // of 15 shows as the price label, 15, then the unit text.
            post_name.setText(fragment.activity.getString(R.string.order_name_text)
                    + order.postername); // 下单人
            price_tv.setText(fragment.activity.getString(R.string.deail_money)
                    + order.earn + fragment.activity.getString(R.string.money_danwei));
            lx_name.setText(order.lxfs);

            // 加载图片
            BitmapUtils bitmapUtils = new BitmapUtils(
                    fragment.activity);
            // Server base and order.image are joined with nothing between them; the same URL feeds
            // the thumbnail load here and the photo's tap handler.
            final String imgUrl = BaseApplication.server() + order.image;
            bitmapUtils.display(ph_showPhoto, imgUrl);

            ph_showPhoto.setOnClickListener(new PhotoClickListener(this, imgUrl));

            // Cast to Button here, while the car branch casts its confirm view to TextView; since
            // Button extends TextView, that cast also holds for a Button.
            Button confirm = (Button) layout.findViewById(R.id.confirm_btn); // 确定

            // 关闭对话框事件
            delect.setOnClickListener(new ClosePhDialogListener(this, dialog));
            // Close and confirm listeners each hold this dialog and only dismiss it; the report
            // listener holds the order instead, for its user and id.
            confirm.setOnClickListener(new ConfirmPhDialogListener(this, dialog));

            // 举报普通单
            report.setOnClickListener(new ReportPhClickListener(this, order));

        } else {// 车位单的
            // Every type other than 1 lands here, so any unexpected type also opens the car
            // layout.
            Dialog dialog; // 声明一个对话框
            LayoutInflater inflater = fragment.inflater;
            LinearLayout layout = (LinearLayout) inflater.inflate(
                    R.layout.alertdialog_che_detail, null);

            // 创建对话框
            // 让对话框等于这个引用的对象，利用Dialog类的创建
            dialog = new Dialog(fragment.activity);
            dialog.show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置window的背景色透明
            // 将创建的对话框以这种方式显示，用获取窗口对象，setcontentview方式
            dialog.getWindow().setContentView(layout);

            // 获取控件----包括上面控件和底下的控件
            TextView location_tv = (TextView) layout
                    .findViewById(R.id.address_tv); // 车位地段
            TextView checkslot_tv = (TextView) layout
                    .findViewById(R.id.check_no_tv); // 查看编号
            TextView shop_tv = (TextView) layout.findViewById(R.id.shop_tv); // 商铺的名称
            TextView parkposition_tv = (TextView) layout
                    .findViewById(R.id.park_locate_tv); // 停车位置
            TextView carColor_tv = (TextView) layout
                    .findViewById(R.id.carColor_type);
            TextView car_Num_tv = (TextView) layout.findViewById(R.id.car_no_tv);

            TextView report = (TextView) layout.findViewById(R.id.report_tv); // 举报
            TextView confirm = (TextView) layout.findViewById(R.id.confirm_btn); // 确定
            ImageView delect = (ImageView) layout.findViewById(R.id.delect_iv); // 关闭

            // 给控件设置值
            location_tv.setText(order.address);
            carColor_tv.setText(order.carcolor + "  " + order.cartype);
            car_Num_tv.setText(order.carnumber);
            checkslot_tv
                    .setText(fragment.activity.getString(R.string.look_no) + order.lookNo);
            shop_tv.setText(order.name);
            // addresstype must parse as a decimal integer, or parseInt throws
            // NumberFormatException; 0, 1 and 2 choose the A, B and C position texts, and any
            // other number leaves the layout's own text.
            switch (Integer.parseInt(order.addresstype)) {
                case 0:
                    parkposition_tv
                            .setText(fragment.activity.getString(R.string.res_cw_type_A));
                    break;
                case 1:
                    parkposition_tv
                            .setText(fragment.activity.getString(R.string.res_cw_type_B));
                    break;
                case 2:
                    parkposition_tv
                            .setText(fragment.activity.getString(R.string.res_cw_type_C));
                    break;
            }

            // 举报车身单
            report.setOnClickListener(new ReportCarClickListener(this, order));
            confirm.setOnClickListener(new ConfirmCarDialogListener(this, dialog));
            delect.setOnClickListener(new CloseCarDialogListener(this, dialog));

        }

    }

}
