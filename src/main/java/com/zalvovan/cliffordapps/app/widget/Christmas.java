/*
 * Drives a seasonal lottery promotion by asking the server for a lot with a fixed code and caching
 * it in the local database. While the server time lies in the lot's start/end window, it shows an
 * intro dialog at most once per day, and it can float a random animated image that opens a gift
 * box when a logged-in wallet holder taps it. Opening the box posts toOpenLot and shows a result
 * dialog for a win or a miss. The three dialogs and the animation are built once per context in
 * the constructor. Later calls reuse them, except the result dialog, whose content is inflated
 * anew each time.
 */
package com.zalvovan.cliffordapps.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.christmas.ChristmasDetailActivity;
import com.zalvovan.cliffordapps.app.activitys.walletactivity.WalletMainActivity;
import com.zalvovan.cliffordapps.app.db.Lot;
import com.zalvovan.cliffordapps.app.models.christmas.LotByCode;
import com.zalvovan.cliffordapps.app.models.christmas.OpenLot;
import com.zalvovan.cliffordapps.app.models.modlogin.UserInfoMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.FestivalAnimation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class Christmas {
    /**
     * Lot code sent with every request and used as the lot_code key of the cached row.
     */
    private static final String code = "00001";
    /**
     * Shared instance handed out by getInstance and replaced whenever a caller passes a different
     * context.
     */
    private static Christmas instance;
    protected Context context;
    private final AlertDialog dialogIndex;
    private final AlertDialog dialogBox;
    private final AlertDialog dialogPacket;
    private final FestivalAnimation festivalAnimation;
    /**
     * Wallet flag, copied from the user's extra info on each tap of the animation. Only "1" and
     * "0" lead anywhere.
     */
    private String hasWallet;

    /**
     * The dialogs and the animation view are built with the caller's context, and built again
     * whenever a caller passes a different context.
     */
    public static Christmas getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new Christmas(context);
        }

        instance.context = context;

        return instance;
    }

    /**
     * Builds all three dialogs against the given context and wires the animation's click. The
     * index and box layouts are installed here, while the result dialog gets its layout only when
     * showRedPacket runs.
     */
    public Christmas(Context context) {
        this.context = context;
        dialogIndex = new AlertDialog.Builder(context).create();
        dialogBox = new AlertDialog.Builder(context).create();
        dialogPacket = new AlertDialog.Builder(context).create();

        festivalAnimation = new FestivalAnimation(context);
        festivalAnimation.getView().setOnClickListener(clickAnim());

        initDialogIndex();
        initDialogBox();
    }

    /**
     * A user who is not logged in is sent to login. Flag "1" hides the animation and opens the box
     * dialog. Flag "0" asks whether to go open a wallet, and the positive button leads to
     * toMyWallet. Any other value, including null, does nothing.
     */
    private View.OnClickListener clickAnim() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!$.isLogin()) {
                    $.toLogin(context);
                    return;
                }
                hasWallet = $.getApp().getUserExt().getHasWallet();

                if (hasWallet != null && hasWallet.equals("1")) {
                    festivalAnimation.hideAnimView();
                    showBox();
                } else if (hasWallet != null && hasWallet.equals("0")) {
                    AlertDialog dialog = new AlertDialog.Builder(context).setPositiveButton("前往开通", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            toMyWallet();
                        }
                    })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                }
                            })
                            .create();
                    dialog.setTitle("抱歉");
                    dialog.setMessage("未开通一万响钱包，大奖无法送到你手中！");
                    dialog.show();
                }
            }
        };
    }

    /**
     * The intro dialog's close button dismisses it. Its detail button dismisses it and starts the
     * detail activity.
     */
    private void initDialogIndex() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_christmas_index, null);

        ImageButton close = (ImageButton) v.findViewById(R.id.ibChristmasClose);
        ImageButton go = (ImageButton) v.findViewById(R.id.btnChristmasDetail);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogIndex.dismiss();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogIndex.dismiss();

                Intent intent = new Intent(context, ChristmasDetailActivity.class);
                context.startActivity(intent);
            }
        });

        // Showing and dismissing once runs the AlertDialog's own creation, which installs its
        // default layout. Setting the content view afterwards keeps the custom layout from being
        // replaced by that step.
        dialogIndex.show();
        dialogIndex.dismiss();
        dialogIndex.setContentView(v);
    }

    private void initDialogBox() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_christmas_box, null);

        ImageButton close = (ImageButton) v.findViewById(R.id.ibChristmasBoxClose);
        ImageView open = (ImageView) v.findViewById(R.id.ivChristmasBoxPic);
        ImageButton go = (ImageButton) v.findViewById(R.id.btnChristmasBoxOpen);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBox.dismiss();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box closes before the request is sent. Only result statuses "1" and "0"
                // produce the result dialog; any other status shows nothing.
                dialogBox.dismiss();

                $.PGHttpParams params = new $.PGHttpParams("outer/homePageInterFace.spring");
                params.addBodyParameter("method", "toOpenLot");
                params.addBodyParameter("code", code);

                $.post(params, new $.Resp<OpenLot>(OpenLot.class) {
                    @Override
                    public void onResult(OpenLot data, String error) {
                        super.onResult(data, error);
                        if (data.getBody().getStatus().equals("1") || data.getBody().getStatus().equals("0")) {
                            showRedPacket(data.getBody());
                        }
                    }
                });
            }
        });

        dialogBox.show();
        dialogBox.dismiss();
        dialogBox.setContentView(v);
    }

    /**
     * Fetches the lot and decides whether to show the intro dialog. Status "2" stops here without
     * touching the cache.
     */
    public void show() {
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring");
        params.addBodyParameter("method", "getLotByCode");
        params.addBodyParameter("code", code);
        $.post(params, new $.Resp<LotByCode>(LotByCode.class) {
            @Override
            public void onResult(LotByCode data, String error) {
                super.onResult(data, error);
                if (data.getBody().getStatus().equals("2")) {
                    //hide
                    return;
                }

                // Reusing the cached row's id makes saveOrUpdate overwrite that row instead of
                // adding a second row for the same lot code.
                try {
                    Lot lot = Christmas.getInfo();
                    if (lot != null) {
                        data.getBody().getLot().setId(lot.getId());
                    }
                    $.db().saveOrUpdate(data.getBody().getLot());
                } catch (DbException e) {
                    e.printStackTrace();
                }

                Calendar c = Calendar.getInstance();
                // req_no is parsed as server time in epoch milliseconds, and the next line moves
                // it to local midnight of that day.
                c.setTimeInMillis(Long.parseLong(data.getHead().getReq_no()));

                c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);

                String dateString = c.getTimeInMillis() + "";

                // Keeps the first ten digits of the midnight time, which are the whole seconds for
                // thirteen-digit millisecond values. For example, 1700000000000 becomes
                // "1700000000". That gives one preference key per local day.
                dateString = dateString.substring(0, 10);

                if (isAvailable(data.getHead().getReq_no(), data.getBody().getLot().getStart_date(), data.getBody().getLot().getEnd_date())) {
                    // 每天只弹一次
                    if (!TextUtils.isEmpty(dateString)) {
                        if (!$.getSP("christmas").getBoolean(dateString, false)) {
                            showIndex();
                            // The day is flagged only after the dialog is shown. commit writes
                            // synchronously, so a second call on the same day finds the flag set.
                            $.getSP("christmas").edit().putBoolean(dateString, true).commit();
                        }
                    }
                } else {
                    // When the server time falls outside the window, the cached lot for this code
                    // is removed.
                    try {
                        WhereBuilder where = WhereBuilder.b("lot_code", "=", code);
                        $.db().delete(Lot.class, where);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void showIndex() {
        if (!dialogIndex.isShowing()) {
            dialogIndex.show();
        }
    }

    public void showBox() {
        if (!dialogBox.isShowing()) {
            dialogBox.show();
        }
    }

    /**
     * Inflates a fresh result layout on each call. Status "1" shows the win panel with the amount
     * followed by "元" and a thanks image on the go button. Status "0" shows the miss panel with a
     * different image. Close and go only dismiss, and the wallet button opens the wallet.
     */
    public void showRedPacket(OpenLot.Body obj) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_christmas_red_packet, null);

        ImageButton close = (ImageButton) v.findViewById(R.id.ibChristmasPacketClose);
        ImageView pic = (ImageView) v.findViewById(R.id.ivChristmasPacketPic);
        ImageButton go = (ImageButton) v.findViewById(R.id.btnChristmasPacketGo);
        TextView tvLotMoney = (TextView) v.findViewById(R.id.tvLotMoney);
        Button btnToWallet = (Button) v.findViewById(R.id.btnToWallet);
        LinearLayout llLotNo = (LinearLayout) v.findViewById(R.id.llLotNo);
        LinearLayout llLotYes = (LinearLayout) v.findViewById(R.id.llLotYes);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPacket.dismiss();
            }
        });

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogPacket.dismiss();
            }
        });

        btnToWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toMyWallet();
            }
        });

        if (obj.getStatus().equals("1")) {
            llLotYes.setVisibility(View.VISIBLE);
            llLotNo.setVisibility(View.GONE);
            tvLotMoney.setText(obj.getAmt() + "元");
            go.setImageResource(R.drawable.btn_christmas_thx);
        } else if (obj.getStatus().equals("0")) {
            llLotYes.setVisibility(View.GONE);
            llLotNo.setVisibility(View.VISIBLE);
            go.setImageResource(R.drawable.btn_christmas_find);
        }

        dialogPacket.show();
        // The content is set after show for the same reason as in initDialogIndex: it keeps the
        // AlertDialog's own layout installation from replacing it.
        dialogPacket.setContentView(v);
    }

    /**
     * Makes a request separate from show() and caches nothing. The animation appears with a random
     * image only when a lot is returned, the server time lies inside its window, and its appear
     * flag is "1".
     */
    public void showAnim() {
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring");
        params.addBodyParameter("method", "getLotByCode");
        params.addBodyParameter("code", code);
        $.post(params, new $.Resp<LotByCode>(LotByCode.class) {
            @Override
            public void onResult(LotByCode data, String error) {
                super.onResult(data, error);

                if (data.getBody().getLot() == null)
                    return;

                if (isAvailable(data.getHead().getReq_no(), data.getBody().getLot().getStart_date(), data.getBody().getLot().getEnd_date())) {
                    if (data.getBody().getLot().getAppear().equals("1")) {
                        festivalAnimation.show(randImg());
                    }
                }
            }
        });
    }

    /**
     * Returns the cached lot for this code, or null when there is none or the query throws.
     */
    private static Lot getInfo() {
        Lot lot;
        try {
            lot = $.db().selector(Lot.class).where("lot_code", "=", code).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
            lot = null;
        }

        return lot;
    }

    /**
     * 是否在有效时间
     */
    private boolean isAvailable(String currentDate, String startDate, String endDate) {
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean show = false;
        try {
            long current = Long.parseLong(currentDate);
            Date start = s.parse(startDate);
            Date end = s.parse(endDate);

            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Long.parseLong(currentDate));

            c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);

            String dateString = c.getTimeInMillis() + "";

            dateString = dateString.substring(0, 10);

            show = current < end.getTime() && current > start.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return show;
    }

    private String randImg() {
        String[] pics = {"assets://html/christmas/img_christmas_gif_1.gif"
                , "assets://html/christmas/img_christmas_gif_2.gif"
                , "assets://html/christmas/img_christmas_gif_3.gif"
                , "assets://html/christmas/img_christmas_gif_4.gif"};

        // Math.random lies in [0, 1), so multiplying by 4 and truncating picks 0 to 3 with equal
        // chance, which is always a valid index.
        int pic = (int)(Math.random() * pics.length);

        return pics[pic];
    }

    /**
     * Opens the wallet screen when user info is present and otherwise sends the user to login. The
     * extras carry an appData list of three strings in a fixed order: the "WalletIndex" key, the
     * URI-encoded user code and the password. The app's package name is passed alongside.
     */
    private void toMyWallet() {
        UserInfoMod userInfo = $.getApp().getUserInfo();
        if (userInfo == null) {
            $.toLogin(context);
            return;
        }

        List<String> keysList = new ArrayList<>();
        keysList.add("WalletIndex");
        keysList.add(Uri.encode(userInfo.getUserCode()));
        keysList.add(userInfo.getPassWord());

        Bundle bundleParam = new Bundle();
        // The cast holds because keysList was created as an ArrayList.
        bundleParam.putStringArrayList("appData", (ArrayList<String>) keysList);
        bundleParam.putString("appPackage", context.getPackageName());

        Intent intent = new Intent();
        intent.putExtras(bundleParam);
        intent.setClass(context, WalletMainActivity.class);
        context.startActivity(intent);
    }
}
