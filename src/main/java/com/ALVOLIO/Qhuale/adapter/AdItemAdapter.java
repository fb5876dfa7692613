/*
 * Supplies the cards of an endlessly scrolling Gallery of ads. getView picks one of six builders
 * by AppConfig.adType. Each builder maps the raw position onto QService.galleryAds with position %
 * size and reads the bounds of the ad's thumbnail file under FilePaths.imageCacheDir to set a
 * sample size. It then shows the bitmap cached for that index, or decodes and caches it, falling
 * back to a packaged drawable. Every builder writes the position into AppConfig.galleryPosition
 * and, when the list is not empty, the ad's idx into AdvertisingitemActivity_Two.selectedAdKey;
 * bitmapCache is shared by all builders and emptied on OutOfMemoryError or by releaseBitmaps.
 */
package com.ALVOLIO.Qhuale.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ALVOLIO.Qhuale.R;
import com.ALVOLIO.Qhuale.Service.QService;
import com.ALVOLIO.Qhuale.Tools.AppUtils;
import com.ALVOLIO.Qhuale.config.AppConfig;
import com.ALVOLIO.Qhuale.config.FilePaths;
import com.ALVOLIO.Qhuale.View.AD.AdvertisingitemActivity_Two;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Gallery adapter that builds one ad card per position from QService.galleryAds. The card layout is
 * picked by AppConfig.adType, and decoded images are kept in bitmapCache.
 */
public class AdItemAdapter extends BaseAdapter {
    /**
     * Used only to inflate the card layouts and to reach the resources that fallback drawables are
     * decoded from.
     */
    private Context context;
    /**
     * Bitmaps are stored under the string form of a list index (position % galleryAds.size()), or
     * under "0" when the list is empty. The key is the index, not the ad, so after galleryAds
     * changes, the bitmap cached for index 1 still shows for whatever ad now sits at index 1 until
     * the map is cleared.
     */
    public HashMap bitmapCache;
    /**
     * Only element 0 is read, as a nonzero check before a fallback drawable is decoded. The
     * array's length of 5 is the modulus for the commodity card's empty-list cache lookup; the
     * drawables actually decoded are fixed resources named in each builder.
     */
    private int[] defaultIcons = new int[]{R.drawable.default1, R.drawable.default2, R.drawable.default3, R.drawable.default4, R.drawable.default5};

    /**
     * Starts with an empty cache; nothing is decoded until the Gallery asks for a view.
     */
    public AdItemAdapter(Context context) {
        this.context = context;
        bitmapCache = new HashMap();
    }

    // Endless gallery: positions wrap around the pending ad list
    @Override
    public int getCount() {
        // Every builder reduces the position modulo the list size, so with 3 ads position 7 shows
        // index 7 % 3 = 1 and position 9 shows index 0.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Items are identified only by their raw gallery position. Each builder reads the ad data
        // from QService.galleryAds itself.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id equals the position, so two positions that show the same ad still get different
        // ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Dispatch by adType: 1 commodity, 2 news, 3 coupon, 5 app, 6 art. Any other value, for
        // example 4 or 0, gets the default card, which shares the app layout.
        return AppConfig.adType == 1 ? createCommodityView(position, convertView, parent) :
                AppConfig.adType == 2 ? createNewsView(position, convertView, parent) :
                        AppConfig.adType == 3 ? createCouponView(position, convertView, parent) :
                                AppConfig.adType == 5 ? createAppView(position, convertView, parent) :
                                        (AppConfig.adType == 6 ? createArtView(position, convertView, parent) : createDefaultView(position, convertView, parent));
    }

    private View createArtView(int position, View convertView, ViewGroup parent) {
        EntryViewHolder holder = null;
        // A new view gets the art layout with a fresh holder as its tag. A reused view is assumed
        // to carry a holder made by this same builder, which holds only while AppConfig.adType
        // stays the same, because other builders fill fewer holder fields and the text views used
        // below would be missing.
        if (convertView == null) {
            holder = new EntryViewHolder(this);
            convertView = View.inflate(context, R.layout.art_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.image);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.view);
            holder.titleView = (TextView) convertView.findViewById(R.id.Content_tv);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.title);
            holder.footerLayout = (RelativeLayout) convertView.findViewById(R.id.contact);
            convertView.setTag(holder);
        } else {
            holder = (EntryViewHolder) convertView.getTag();
        }
        // A static field overwritten on every build; since the Gallery also builds neighbouring
        // cards, it holds the position of the card built last, not necessarily the centred one.
        AppConfig.galleryPosition = position;
        // The card is two thirds of the panel, with the division done first: a 1080 x 1920 panel
        // gives 360 * 2 = 720 by 640 * 2 = 1280, and a width of 1000 gives 333 * 2 = 666.
        holder.rootLayout.setLayoutParams(new Gallery.LayoutParams(AppConfig.panelWidth / 3 * 2, AppConfig.panelHeight / 3 * 2));

        // These options are shared by every decodeFile call in this build. inSampleSize comes from
        // the bounds of the ad's image file through AppUtils.calculateInSampleSize with -1 and a
        // limit of 400 * 1024 = 409600.
        // inJustDecodeBounds must be false again before decoding, or decodeFile returns no bitmap.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        // With an empty list, no bounds are read and the sample size is computed from unset
        // bounds. That result is harmless because the empty-list path decodes only a resource,
        // without opt.
        if (QService.galleryAds.size() != 0) {
            BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getThumbName()), opt);
        }
        opt.inSampleSize = AppUtils.calculateInSampleSize(opt, -1, 400 * 1024);
        // 设置压缩程度
        opt.inJustDecodeBounds = false;

        // Debug logging only; neither log line affects what is shown.
        AppUtils.logDebug("error", "windowWidth--->" + AppConfig.panelWidth);
        try {
            AppUtils.logDebug("error", "NewADList--->" + QService.galleryAds.size());
            if (QService.galleryAds.size() != 0) {//文章
                // Visibility is set again on every build because a reused view may have been
                // hidden by the empty-list branch below.
                holder.subtitleView.setVisibility(View.VISIBLE);
                holder.footerLayout.setVisibility(View.VISIBLE);
                // Holds the idx of the ad on the card built last, for the same reason as
                // galleryPosition above.
                AdvertisingitemActivity_Two.selectedAdKey = QService.galleryAds.get(position % QService.galleryAds.size()).getIdx();
                holder.subtitleView.setText(QService.galleryAds.get(position % QService.galleryAds.size()).getProvider());
                holder.titleView.setText(QService.galleryAds.get(position % QService.galleryAds.size()).getTitle());
                // A cache hit skips the file entirely. With 3 ads, positions 1, 4 and 7 all read
                // key "1" and share one bitmap.
                if (bitmapCache.get(String.valueOf(position % QService.galleryAds.size())) != null) {
                    holder.iconView.setImageBitmap((Bitmap) bitmapCache.get(String.valueOf(position % QService.galleryAds.size())));
                } else {
                    Bitmap bm = null;
                    // The image file name is the item's getThumbName() value, resolved under
                    // FilePaths.imageCacheDir. decodeFile returns null for a missing or
                    // undecodable file, which leads to the default drawable.
                    bm = BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getThumbName()), opt);

                    // The fallback drawable is cached under the index like a real thumbnail. A
                    // thumbnail file that appears later is therefore not shown for that index
                    // until the cache is cleared.
                    if (bm == null) {//默认广告
                        bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.default2);
                    }
                    holder.iconView.setImageBitmap(bm);
                    if (QService.galleryAds.size() != 0) {
                        bitmapCache.put(String.valueOf(position % QService.galleryAds.size()), bm);
                    }
                }
            } else {
                // The provider line and footer stay hidden until a later build with a non-empty
                // list makes them visible again.
                holder.subtitleView.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.GONE);
                // Key "0" is also the key of index 0 in a non-empty list. A placeholder cached
                // while the list was empty is therefore shown for the first ad once the list
                // fills, until the cache is cleared.
                if (bitmapCache.get(String.valueOf(0)) != null) {
                    holder.iconView.setImageBitmap((Bitmap) bitmapCache.get(String.valueOf(0)));
                } else {
                    Bitmap bm = defaultIcons[0] == 0 ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.default2);
                    holder.iconView.setImageBitmap(bm);
                    bitmapCache.put(String.valueOf(0), bm);
                }
            }
        } catch (OutOfMemoryError e) {
            // This must run before the fallback decode below so the memory of bitmaps no card
            // shows can be collected for it. They are not recycled, as the other cards on screen
            // still draw theirs. Afterwards the cache holds only key "0". An OutOfMemoryError
            // thrown by that second decode is not caught here and propagates to the caller.
            bitmapCache.clear();//释放之前分配的图片资源
            Bitmap bm = defaultIcons[0] == 0 ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.default2);
            holder.iconView.setImageBitmap(bm);
            bitmapCache.put(String.valueOf(0), bm);
        }

        // FIT_XY stretches the bitmap to the full two-thirds size given below, ignoring its aspect
        // ratio.
        holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The cast requires the image's parent in art_item to be a RelativeLayout; any other
        // parent would raise ClassCastException here.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
        //设置布局高度（自动调节屏幕宽度）
        params.height = AppConfig.panelHeight / 3 * 2;
        // Width and height are both set so the image fills the same area as the card set on
        // rootLayout above.
        params.width = AppConfig.panelWidth / 3 * 2;
        holder.iconView.setLayoutParams(params);

        return convertView;
    }

    /**
     * App card: an image only, with no text fields and app_icon as its fallback. The holder fills
     * only iconView and rootLayout, so this view cannot be reused by a builder that sets text.
     */
    private View createAppView(int position, View convertView, ViewGroup parent) {
        EntryViewHolder holder = null;
        if (convertView == null) {
            holder = new EntryViewHolder(this);
            convertView = View.inflate(context, R.layout.app_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (EntryViewHolder) convertView.getTag();
        }
        // The same two-thirds sizing as the art card; e.g. a 1080-wide panel gives 720.
        holder.rootLayout.setLayoutParams(new Gallery.LayoutParams(AppConfig.panelWidth / 3 * 2, AppConfig.panelHeight / 3 * 2));

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        if (QService.galleryAds.size() != 0) {
            BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getThumbName()), opt);
        }
        opt.inSampleSize = AppUtils.calculateInSampleSize(opt, -1, 400 * 1024);
        // 设置压缩程度
        opt.inJustDecodeBounds = false;

        // Set here after the bounds read rather than before it as in the art card; neither step
        // reads the field, so the order has no effect.
        AppConfig.galleryPosition = position;
        try {
            if (QService.galleryAds.size() != 0) {
                // Set only for a non-empty list; an empty list leaves the previous value in place.
                AdvertisingitemActivity_Two.selectedAdKey = QService.galleryAds.get(position % QService.galleryAds.size()).getIdx();
                if (bitmapCache.get(String.valueOf(position % QService.galleryAds.size())) != null) {
                    holder.iconView.setImageBitmap((Bitmap) bitmapCache.get(String.valueOf(position % QService.galleryAds.size())));
                } else {
                    Bitmap bm = null;
                    bm = BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getThumbName()), opt);

                    if (bm == null) {//默认广告
                        // Thumbnail missing or undecodable: app_icon is shown and cached under
                        // this index.
                        bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                    }
                    holder.iconView.setImageBitmap(bm);
                    if (QService.galleryAds.size() != 0) {
                        bitmapCache.put(String.valueOf(position % QService.galleryAds.size()), bm);
                    }
                }
            } else {

                // Empty list: one app_icon placeholder is cached under "0" and reused for every
                // position.
                if (bitmapCache.get(String.valueOf(0)) != null) {
                    holder.iconView.setImageBitmap((Bitmap) bitmapCache.get(String.valueOf(0)));
                } else {
                    Bitmap bm = defaultIcons[0] == 0 ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                    holder.iconView.setImageBitmap(bm);
                    bitmapCache.put(String.valueOf(0), bm);
                }
            }
        } catch (OutOfMemoryError e) {
            // Same recovery as in the art card, with app_icon as the fallback that is cached under
            // "0".
            bitmapCache.clear();//释放之前分配的图片资源
            Bitmap bm = defaultIcons[0] == 0 ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            holder.iconView.setImageBitmap(bm);
            bitmapCache.put(String.valueOf(0), bm);
        }

        // FIT_CENTER keeps the bitmap's aspect ratio inside the view, unlike the FIT_XY cards.
        holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
        //设置布局高度（自动调节屏幕宽度）
        params.height = AppConfig.panelHeight / 3 * 2;
        // Only the height is changed; the width stays as app_item's layout gives it.
        holder.iconView.setLayoutParams(params);


        return convertView;
    }

    /**
     * News card: like the art card, plus an introduction text, a publish time and a content block
     * that are shown or hidden together with the provider line.
     */
    private View createNewsView(int position, View convertView, ViewGroup parent) {
        EntryViewHolder holder = null;
        if (convertView == null) {
            holder = new EntryViewHolder(this);
            convertView = View.inflate(context, R.layout.news_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.image);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.view);
            holder.titleView = (TextView) convertView.findViewById(R.id.Content_tv);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.title);
            holder.introView = (TextView) convertView.findViewById(R.id.Pro);
            holder.timeView = (TextView) convertView.findViewById(R.id.time);
            // contentLayout wraps the ad info and is toggled alongside the footer.
            holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.ad_info);
            holder.footerLayout = (RelativeLayout) convertView.findViewById(R.id.contact);
            convertView.setTag(holder);
        } else {
            holder = (EntryViewHolder) convertView.getTag();
        }
        AppConfig.galleryPosition = position;
        holder.rootLayout.setLayoutParams(new Gallery.LayoutParams(AppConfig.panelWidth / 3 * 2, AppConfig.panelHeight / 3 * 2));

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        if (QService.galleryAds.size() != 0) {
            BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getThumbName()), opt);
        }
        opt.inSampleSize = AppUtils.calculateInSampleSize(opt, -1, 400 * 1024);
        // 设置压缩程度
        opt.inJustDecodeBounds = false;

        AppUtils.logDebug("error", "windowWidth--->" + AppConfig.panelWidth);
        try {
            AppUtils.logDebug("error", "NewADList--->" + QService.galleryAds.size());
            if (QService.galleryAds.size() != 0) {
                holder.subtitleView.setVisibility(View.VISIBLE);
                // All three sections are made visible again on every non-empty build, since the
                // empty-list branch hides them on the same reused view.
                holder.contentLayout.setVisibility(View.VISIBLE);
                holder.footerLayout.setVisibility(View.VISIBLE);
                AdvertisingitemActivity_Two.selectedAdKey = QService.galleryAds.get(position % QService.galleryAds.size()).getIdx();
                holder.subtitleView.setText(QService.galleryAds.get(position % QService.galleryAds.size()).getProvider());
                holder.titleView.setText(QService.galleryAds.get(position % QService.galleryAds.size()).getTitle());
                // The introduction goes into the view found by id Pro in news_item.
                holder.introView.setText(QService.galleryAds.get(position % QService.galleryAds.size()).getIntroduce());
                // Pattern gives year-month-day then 24-hour hours and minutes; the formatter uses
                // the device's default time zone.
                SimpleDateFormat RunningSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                // When the publish date is null, the time view is not touched, so a reused view
                // keeps the time of the card it showed before.
                if (QService.galleryAds.get(position % QService.galleryAds.size()).getPublishDate() != null) {
                    // Stored value is in seconds
                    String dataString = Long.valueOf(QService.galleryAds.get(position % QService.galleryAds.size()).getPublishDate()) * 1000 + "";
                    // Date takes milliseconds: a stored value of 60 becomes "60000" and then 60000
                    // ms after the epoch.
                    String datas = RunningSdf.format(new Date(Long.valueOf(dataString)));
                    holder.timeView.setText(datas);
                }
                if (bitmapCache.get(String.valueOf(position % QService.galleryAds.size())) != null) {
                    holder.iconView.setImageBitmap((Bitmap) bitmapCache.get(String.valueOf(position % QService.galleryAds.size())));
                } else {
                    Bitmap bm = null;
                    bm = BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getThumbName()), opt);

                    if (bm == null) {//默认广告
                        // Missing thumbnail falls back to default2, cached under the index as in
                        // the art card.
                        bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.default2);
                    }
                    holder.iconView.setImageBitmap(bm);
                    if (QService.galleryAds.size() != 0) {
                        bitmapCache.put(String.valueOf(position % QService.galleryAds.size()), bm);
                    }
                }
            } else {
                holder.subtitleView.setVisibility(View.GONE);
                holder.contentLayout.setVisibility(View.GONE);
                holder.footerLayout.setVisibility(View.GONE);
                if (bitmapCache.get(String.valueOf(0)) != null) {
                    holder.iconView.setImageBitmap((Bitmap) bitmapCache.get(String.valueOf(0)));
                } else {
                    Bitmap bm = defaultIcons[0] == 0 ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.default2);
                    holder.iconView.setImageBitmap(bm);
                    bitmapCache.put(String.valueOf(0), bm);
                }
            }
        } catch (OutOfMemoryError e) {
            // Same recovery as in the art card, with default2 as the fallback.
            bitmapCache.clear();//释放之前分配的图片资源
            Bitmap bm = defaultIcons[0] == 0 ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.default2);
            holder.iconView.setImageBitmap(bm);
            bitmapCache.put(String.valueOf(0), bm);
        }

        // Stretched to the two-thirds card size set below, as in the art card.
        holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
        //设置布局高度（自动调节屏幕宽度）
        params.height = AppConfig.panelHeight / 3 * 2;
        params.width = AppConfig.panelWidth / 3 * 2;
        holder.iconView.setLayoutParams(params);


        return convertView;
    }

    /**
     * Commodity card: product image, category tag, partner logo, struck-through price and
     * discount. An empty pending list hides pointView.
     */
    private View createCommodityView(int position, View convertView, ViewGroup parent) {
        // The holder here fills the price, discount, logo, point and category views that only this
        // builder uses.
        EntryViewHolder holder = null;
        if (convertView == null) {
            holder = new EntryViewHolder(this);
            convertView = View.inflate(context, R.layout.commodity_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.commodity_img);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.view);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.name);// 分类标签
            holder.discountView = (TextView) convertView.findViewById(R.id.bargain);
            holder.priceView = (TextView) convertView.findViewById(R.id.price);
            holder.logoView = (ImageView) convertView.findViewById(R.id.logo_icon);
            holder.pointView = (TextView) convertView.findViewById(R.id.point);
            convertView.setTag(holder);
        } else {
            holder = (EntryViewHolder) convertView.getTag();
        }
        // Overwritten on every build, so it names the last built card.
        AppConfig.galleryPosition = position;
        holder.rootLayout.setLayoutParams(new Gallery.LayoutParams(AppConfig.panelWidth / 3 * 2, AppConfig.panelHeight / 3 * 2));
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        if (QService.galleryAds.size() != 0) {
            BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getThumbName()), opt);
        }
        opt.inSampleSize = AppUtils.calculateInSampleSize(opt, -1, 400 * 1024);
        // 设置压缩程度
        opt.inJustDecodeBounds = false;
        try {
            if (QService.galleryAds.size() != 0) {
                // pointView is made visible again here because the empty-list branch hides it on
                // the same reused view.
                holder.pointView.setVisibility(View.VISIBLE);
                AdvertisingitemActivity_Two.selectedAdKey = QService.galleryAds.get(position % QService.galleryAds.size()).getIdx();
                // setFlags replaces the whole flag set of the price paint with the strike-through
                // flag alone, so any other paint flags on that view are cleared.
                holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 中划线
                // getSort() supplies the category tag text.
                holder.subtitleView.setText(QService.galleryAds.get(position % QService.galleryAds.size()).getSort());//分类标签
                if (bitmapCache.get(String.valueOf(position % QService.galleryAds.size())) != null) {//从内存加载
                    // Debug logging of the cached bitmap only.
                    AppUtils.logDebug("error", "bm11--->" + bitmapCache.get(String.valueOf(position % QService.galleryAds.size())));
                    holder.iconView.setImageBitmap((Bitmap) bitmapCache.get(String.valueOf(position % QService.galleryAds.size())));
                } else {
                    Bitmap bm = null;
                    // 加载商品图片
                    bm = BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getThumbName()), opt);
                    if (bm == null) {//默认广告
                        // commodity_icon is the fallback for a missing product image and is cached
                        // under the index.
                        bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.commodity_icon);
                    }
                    AppUtils.logDebug("error", "bm--->" + bm);
                    holder.iconView.setImageBitmap(bm);
                    if (QService.galleryAds.size() != 0) {
                        bitmapCache.put(String.valueOf(position % QService.galleryAds.size()), bm);
                    }
                }

                // The partner logo comes from getImageName(), sampled by its own bounds. It is
                // decoded on every build and never cached. A missing file gives null, which leaves
                // the logo view empty.
                Bitmap bm = null;
                // opt is reused, so bounds mode must be switched on again before the logo's bounds
                // are read and off again before the real decode. The logo's own dimensions then
                // replace the thumbnail's in the sample-size calculation.
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getImageName()), opt);
                opt.inSampleSize = AppUtils.calculateInSampleSize(opt, -1, 400 * 1024);
                opt.inJustDecodeBounds = false;
                // 加载合作方图片
                bm = BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getImageName()), opt);


                // A null bitmap clears the logo view, so a reused card does not keep the previous
                // partner logo.
                holder.logoView.setImageBitmap(bm);
                // The price is shown after a full-width currency sign, in the struck-through paint
                // set above.
                holder.priceView.setText("￥" + QService.galleryAds.get(position % QService.galleryAds.size()).getPrice());
                holder.discountView.setText(QService.galleryAds.get(position % QService.galleryAds.size()).getDiscount());
            } else {
                AppUtils.logDebug("error", "NewADList--->  000");
                holder.pointView.setVisibility(View.GONE);
                // The lookup key is position % 5 while the miss path stores under "0": position 7
                // looks up "2", and on a miss decodes commodity_icon and stores it under "0".
                if (bitmapCache.get(String.valueOf(position % defaultIcons.length)) != null) {
                    holder.iconView.setImageBitmap((Bitmap) bitmapCache.get(String.valueOf(position % defaultIcons.length)));
                } else {
                    Bitmap bm = defaultIcons[0] == 0 ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.commodity_icon);
                    holder.iconView.setImageBitmap(bm);
                    bitmapCache.put(String.valueOf(0), bm);
                }

            }
        } catch (OutOfMemoryError e) {
            // Same recovery as in the art card, with commodity_icon as the fallback.
            bitmapCache.clear();//释放之前分配的图片资源
            Bitmap bm = defaultIcons[0] == 0 ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.commodity_icon);
            holder.iconView.setImageBitmap(bm);
            bitmapCache.put(String.valueOf(0), bm);
        }

        // Stretched to the full two-thirds card size below.
        holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
        //设置布局高度（自动调节屏幕宽度）
        params.height = AppConfig.panelHeight / 3 * 2;
        params.width = AppConfig.panelWidth / 3 * 2;
        holder.iconView.setLayoutParams(params);


        return convertView;
    }

    /**
     * Default card, reached for any adType not handled above. It builds the same app_item image
     * card as the app builder, with app_icon as its fallback.
     */
    private View createDefaultView(int position, View convertView, ViewGroup parent) {
        EntryViewHolder holder = null;
        if (convertView == null) {
            holder = new EntryViewHolder(this);
            convertView = View.inflate(context, R.layout.app_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.img);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (EntryViewHolder) convertView.getTag();
        }
        holder.rootLayout.setLayoutParams(new Gallery.LayoutParams(AppConfig.panelWidth / 3 * 2, AppConfig.panelHeight / 3 * 2));

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        if (QService.galleryAds.size() != 0) {
            BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getThumbName()), opt);
        }
        opt.inSampleSize = AppUtils.calculateInSampleSize(opt, -1, 400 * 1024);
        // 设置压缩程度
        opt.inJustDecodeBounds = false;

        // Set after the bounds read; no step in between reads it.
        AppConfig.galleryPosition = position;
        try {
            if (QService.galleryAds.size() != 0) {
                // Written only for a non-empty list, so an empty list keeps the idx from an
                // earlier build.
                AdvertisingitemActivity_Two.selectedAdKey = QService.galleryAds.get(position % QService.galleryAds.size()).getIdx();
                if (bitmapCache.get(String.valueOf(position % QService.galleryAds.size())) != null) {
                    holder.iconView.setImageBitmap((Bitmap) bitmapCache.get(String.valueOf(position % QService.galleryAds.size())));
                } else {
                    Bitmap bm = null;
                    bm = BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getThumbName()), opt);

                    if (bm == null) {//默认广告
                        bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                    }
                    holder.iconView.setImageBitmap(bm);
                    if (QService.galleryAds.size() != 0) {
                        bitmapCache.put(String.valueOf(position % QService.galleryAds.size()), bm);
                    }
                }
            } else {

                if (bitmapCache.get(String.valueOf(0)) != null) {
                    holder.iconView.setImageBitmap((Bitmap) bitmapCache.get(String.valueOf(0)));
                } else {
                    Bitmap bm = defaultIcons[0] == 0 ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
                    holder.iconView.setImageBitmap(bm);
                    bitmapCache.put(String.valueOf(0), bm);
                }
            }
        } catch (OutOfMemoryError e) {
            // Same recovery as in the art card, with app_icon as the fallback.
            bitmapCache.clear();//释放之前分配的图片资源
            Bitmap bm = defaultIcons[0] == 0 ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
            holder.iconView.setImageBitmap(bm);
            bitmapCache.put(String.valueOf(0), bm);
        }

        // FIT_CENTER keeps the aspect ratio; only the height is forced below, and the width comes
        // from app_item.
        holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
        //设置布局高度（自动调节屏幕宽度）
        params.height = AppConfig.panelHeight / 3 * 2;
        holder.iconView.setLayoutParams(params);


        return convertView;
    }

    /**
     * Coupon card: an image only, from coupon_item, with coupon_icon as its fallback.
     */
    private View createCouponView(int position, View convertView, ViewGroup parent) {
        EntryViewHolder holder = null;
        if (convertView == null) {
            holder = new EntryViewHolder(this);
            convertView = View.inflate(context, R.layout.coupon_item, null);
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.view);
            holder.iconView = (ImageView) convertView.findViewById(R.id.coupon_img);
            convertView.setTag(holder);
        } else {
            holder = (EntryViewHolder) convertView.getTag();
        }
        AppConfig.galleryPosition = position;
        // Two-thirds sizing as in the other cards.
        holder.rootLayout.setLayoutParams(new Gallery.LayoutParams(AppConfig.panelWidth / 3 * 2, AppConfig.panelHeight / 3 * 2));

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        if (QService.galleryAds.size() != 0) {
            BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getThumbName()), opt);
        }
        opt.inSampleSize = AppUtils.calculateInSampleSize(opt, -1, 400 * 1024);
        // 设置压缩程度
        opt.inJustDecodeBounds = false;
        try {
            if (QService.galleryAds.size() != 0) {
                // Only a non-empty list updates the selected idx.
                AdvertisingitemActivity_Two.selectedAdKey = QService.galleryAds.get(position % QService.galleryAds.size()).getIdx();
                if (bitmapCache.get(String.valueOf(position % QService.galleryAds.size())) != null) {
                    holder.iconView.setImageBitmap((Bitmap) bitmapCache.get(String.valueOf(position % QService.galleryAds.size())));
                } else {
                    Bitmap bm = null;
                    bm = BitmapFactory.decodeFile(String.valueOf(FilePaths.imageCacheDir + "/" + QService.galleryAds.get(position % QService.galleryAds.size()).getThumbName()), opt);

                    if (bm == null) {//默认广告
                        // Missing thumbnail: coupon_icon is shown and cached under the index.
                        bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.coupon_icon);
                    }
                    holder.iconView.setImageBitmap(bm);
                    if (QService.galleryAds.size() != 0) {
                        bitmapCache.put(String.valueOf(position % QService.galleryAds.size()), bm);
                    }
                }

            } else {
                // Empty list: a single coupon_icon placeholder is cached under "0" and shared by
                // all positions.
                if (bitmapCache.get(String.valueOf(0)) != null) {
                    holder.iconView.setImageBitmap((Bitmap) bitmapCache.get(String.valueOf(0)));
                } else {
                    Bitmap bm = defaultIcons[0] == 0 ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.coupon_icon);
                    holder.iconView.setImageBitmap(bm);
                    bitmapCache.put(String.valueOf(0), bm);
                }
            }
        } catch (OutOfMemoryError e) {
            // Same recovery as in the art card, with coupon_icon as the fallback.
            bitmapCache.clear();//释放之前分配的图片资源
            Bitmap bm = defaultIcons[0] == 0 ? null : BitmapFactory.decodeResource(context.getResources(), R.drawable.coupon_icon);
            holder.iconView.setImageBitmap(bm);
            bitmapCache.put(String.valueOf(0), bm);
        }
        // The second call decides, so the coupon image ends up shown with FIT_CENTER.
        holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        holder.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.iconView.getLayoutParams();
        //设置布局高度（自动调节屏幕宽度）
        params.height = AppConfig.panelHeight / 3 * 2;
        // Only the height is forced; the width comes from coupon_item.
        holder.iconView.setLayoutParams(params);
        return convertView;
    }

    /**
     * Recycles every cached bitmap, requests a collection, then empties the map so later builds
     * decode again. A recycled bitmap cannot be drawn, so this is meant for when no card on screen
     * still shows a cached bitmap.
     */
    public void releaseBitmaps() {
        Set set = bitmapCache.entrySet();
        for (Iterator iterator = set.iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            ((Bitmap) entry.getValue()).recycle();
        }
        // System.gc only requests a collection; the runtime may run it later or not at all.
        System.gc();
        // Clearing after recycling means no later build can pull a recycled bitmap from the cache.
        bitmapCache.clear();
    }
}
