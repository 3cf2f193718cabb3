/*
 * Shows a gallery grid in which each RecyclerView row is one group of up to nineteen image paths,
 * laid out in fixed slots, with whole rows of the layout hidden to fit the group's size. Binding
 * resets every slot, loads each path with Glide, shows a check overlay for each checked image and
 * wires every slot to tap and long-press handlers. A long press turns on delete mode and checks
 * that image. While delete mode is on, taps toggle the check flags stored in the shared group
 * list; otherwise a tap opens ImageViewActivity at the image's stored position. Each selection
 * change rebinds all rows and is reported to FragmentInnerView, which also decides when delete
 * mode ends.
 */
package photo.photogallery.gallerypro.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import photo.photogallery.gallerypro.Activity.ImageViewActivity;
import photo.photogallery.gallerypro.Fragment.FragmentInnerView;
import photo.photogallery.gallerypro.Model.CommonGridModel;
import photo.photogallery.gallerypro.R;
import photo.photogallery.gallerypro.constants.AppGlobal;
import photo.photogallery.gallerypro.custom.RecyclerViewFastScroller;

/**
 * Also supplies the fast scroller's bubble label, so the scroller can show a date for any row
 * position.
 */
public class CommonAdapter extends RecyclerView.Adapter<CommonAdapter.MyViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter {


    /**
     * One entry per row. The constructor keeps the caller's list reference, so check flags set
     * here are the same flags the caller's code reads.
     */
    private ArrayList<CommonGridModel> listMain;
    private Context mContext;
    /**
     * Receives every selection change, and answers whether any image is still checked.
     */
    FragmentInnerView fragmentInnerView;
    /**
     * Delete mode: when true, taps toggle selection instead of opening the viewer. It is set by
     * the constructor, setStatusDelete, longClick and click.
     */
    boolean statusDelete;


    public CommonAdapter(Context context, ArrayList<CommonGridModel> listMain, boolean statusDelete, FragmentInnerView fragmentInnerView) {
        this.mContext = context;
        this.listMain = listMain;
        this.fragmentInnerView = fragmentInnerView;
        this.statusDelete = statusDelete;
    }



    /**
     * Changes only what the next tap does. Overlays come from the check flags, not from this flag,
     * so no rebind is started here.
     */
    public void setStatusDelete(boolean flag) {
        statusDelete = flag;
    }

    /**
     * Slot i pairs an image view with the overlay at the same index. Only rows two to six are
     * held, because the first row is never hidden.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView tvOne;
        ImageView tvTwo;
        ImageView tvThree;
        ImageView tvFour;
        ImageView tvFive;
        ImageView tvSix;
        ImageView tvSeven;
        ImageView tvEight;
        ImageView tvNine;
        ImageView tvTen;
        ImageView tvEleven;
        ImageView tvTwelve;
        ImageView tvThirtin;
        ImageView tvFoutin;
        ImageView tvFifitin;
        ImageView tvSixtin;
        ImageView tvSeventin;
        ImageView tvEightin;
        ImageView tvNinetin;
        RelativeLayout rvCheckOne;
        RelativeLayout rvCheckTwo;
        RelativeLayout rvCheckThree;
        RelativeLayout rvCheckFour;
        RelativeLayout rvCheckFive;
        RelativeLayout rvCheckSix;
        RelativeLayout rvCheckSeven;
        RelativeLayout rvCheckEight;
        RelativeLayout rvCheckNine;
        RelativeLayout rvCheckTen;
        RelativeLayout rvCheckEleven;
        RelativeLayout rvCheckTwelve;
        RelativeLayout rvCheckThirtin;
        RelativeLayout rvCheckFoutin;
        RelativeLayout rvCheckFifitin;
        RelativeLayout rvCheckSixtin;
        RelativeLayout rvCheckSeventin;
        RelativeLayout rvCheckEightin;
        RelativeLayout rvCheckNinetin;
        LinearLayout lvSecond, lvThird, lvFour, lvFive, lvSix;


        /**
         * Each id must exist in item_common with exactly this spelling, including the irregular
         * ones such as rv_Twel, rv_Fortin and tv_ItemVideo_ten, or binding fails on a null view.
         */
        public MyViewHolder(View itemView) {
            super(itemView);

            rvCheckOne = (RelativeLayout) itemView.findViewById(R.id.rv_One);
            rvCheckTwo = (RelativeLayout) itemView.findViewById(R.id.rv_Two);
            rvCheckThree = (RelativeLayout) itemView.findViewById(R.id.rv_Three);
            rvCheckFour = (RelativeLayout) itemView.findViewById(R.id.rv_Four);
            rvCheckFive = (RelativeLayout) itemView.findViewById(R.id.rv_Five);
            rvCheckSix = (RelativeLayout) itemView.findViewById(R.id.rv_Six);
            rvCheckSeven = (RelativeLayout) itemView.findViewById(R.id.rv_Seven);
            rvCheckEight = (RelativeLayout) itemView.findViewById(R.id.rv_Eight);
            rvCheckNine = (RelativeLayout) itemView.findViewById(R.id.rv_Nine);
            rvCheckTen = (RelativeLayout) itemView.findViewById(R.id.rv_Ten);
            rvCheckEleven = (RelativeLayout) itemView.findViewById(R.id.rv_Eleven);
            rvCheckTwelve = (RelativeLayout) itemView.findViewById(R.id.rv_Twel);
            rvCheckThirtin = (RelativeLayout) itemView.findViewById(R.id.rv_Thirtin);
            rvCheckFoutin = (RelativeLayout) itemView.findViewById(R.id.rv_Fortin);
            rvCheckFifitin = (RelativeLayout) itemView.findViewById(R.id.rv_Fiftin);
            rvCheckSixtin = (RelativeLayout) itemView.findViewById(R.id.rv_Sixtin);
            rvCheckSeventin = (RelativeLayout) itemView.findViewById(R.id.rv_Seventin);
            rvCheckEightin = (RelativeLayout) itemView.findViewById(R.id.rv_Eightin);
            rvCheckNinetin = (RelativeLayout) itemView.findViewById(R.id.rv_Nintin);

            tvOne = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_One);
            tvTwo = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Two);
            tvThree = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Three);
            tvFour = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Four);
            tvFive = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Five);
            tvSix = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Six);
            tvSeven = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Seven);
            tvEight = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Eight);
            tvNine = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Nine);
            tvTen = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_ten);
            tvEleven = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Eleven);
            tvTwelve = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Twel);
            tvThirtin = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Thirtin);
            tvFoutin = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Fortin);
            tvFifitin = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Fiftin);
            tvSixtin = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Sixtin);
            tvSeventin = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Seventin);
            tvEightin = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Eightin);
            tvNinetin = (ImageView) itemView.findViewById(R.id.tv_ItemVideo_Nintin);

            lvSecond = (LinearLayout) itemView.findViewById(R.id.linear_itemMain_two);
            lvThird = (LinearLayout) itemView.findViewById(R.id.linear_itemMain_third);
            lvFour = (LinearLayout) itemView.findViewById(R.id.linear_itemMain_Four);
            lvFive = (LinearLayout) itemView.findViewById(R.id.linear_itemMain_Five);
            lvSix = (LinearLayout) itemView.findViewById(R.id.linear_itemMain_Six);
        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false takes its layout parameters without attaching the view;
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_common, parent, false);

        // There is a single view type, so viewType is ignored and every row uses the same
        // nineteen-slot layout.
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Every slot starts INVISIBLE, so a recycled holder shows nothing left over from its
        // previous group. INVISIBLE keeps each view's space, so in a part-filled row the shown
        // images stay in their own columns.
        holder.tvOne.setVisibility(View.INVISIBLE);
        holder.tvTwo.setVisibility(View.INVISIBLE);
        holder.tvThree.setVisibility(View.INVISIBLE);
        holder.tvFour.setVisibility(View.INVISIBLE);
        holder.tvFive.setVisibility(View.INVISIBLE);
        holder.tvSix.setVisibility(View.INVISIBLE);
        holder.tvSeven.setVisibility(View.INVISIBLE);
        holder.tvEight.setVisibility(View.INVISIBLE);
        holder.tvNine.setVisibility(View.INVISIBLE);
        holder.tvTen.setVisibility(View.INVISIBLE);
        holder.tvEleven.setVisibility(View.INVISIBLE);
        holder.tvTwelve.setVisibility(View.INVISIBLE);
        holder.tvThirtin.setVisibility(View.INVISIBLE);
        holder.tvFoutin.setVisibility(View.INVISIBLE);
        holder.tvFifitin.setVisibility(View.INVISIBLE);
        holder.tvSixtin.setVisibility(View.INVISIBLE);
        holder.tvSeventin.setVisibility(View.INVISIBLE);
        holder.tvEightin.setVisibility(View.INVISIBLE);
        holder.tvNinetin.setVisibility(View.INVISIBLE);


        // The loop below sets the overlay of each filled slot to shown or GONE. Overlays of empty
        // slots stay invisible.
        holder.rvCheckOne.setVisibility(View.INVISIBLE);
        holder.rvCheckTwo.setVisibility(View.INVISIBLE);
        holder.rvCheckThree.setVisibility(View.INVISIBLE);
        holder.rvCheckFour.setVisibility(View.INVISIBLE);
        holder.rvCheckFive.setVisibility(View.INVISIBLE);
        holder.rvCheckSix.setVisibility(View.INVISIBLE);
        holder.rvCheckSeven.setVisibility(View.INVISIBLE);
        holder.rvCheckEight.setVisibility(View.INVISIBLE);
        holder.rvCheckNine.setVisibility(View.INVISIBLE);
        holder.rvCheckTen.setVisibility(View.INVISIBLE);
        holder.rvCheckEleven.setVisibility(View.INVISIBLE);
        holder.rvCheckTwelve.setVisibility(View.INVISIBLE);
        holder.rvCheckThirtin.setVisibility(View.INVISIBLE);
        holder.rvCheckFoutin.setVisibility(View.INVISIBLE);
        holder.rvCheckFifitin.setVisibility(View.INVISIBLE);
        holder.rvCheckSixtin.setVisibility(View.INVISIBLE);
        holder.rvCheckSeventin.setVisibility(View.INVISIBLE);
        holder.rvCheckEightin.setVisibility(View.INVISIBLE);
        holder.rvCheckNinetin.setVisibility(View.INVISIBLE);


        // Rows after the first are hidden in steps of three items; for example, a group of 5 items
        // falls in the next range and keeps only the second row among those listed. "Five" holds
        // images 13 to 18 and "Six" the nineteenth. A recycled holder may have rows hidden for a
        // smaller group, so all are shown first.
        holder.lvSecond.setVisibility(View.VISIBLE);
        holder.lvThird.setVisibility(View.VISIBLE);
        holder.lvFour.setVisibility(View.VISIBLE);
        holder.lvFive.setVisibility(View.VISIBLE);
        holder.lvSix.setVisibility(View.VISIBLE);
        // This also covers an empty group: only the first row stays, and every slot in it remains
        // invisible.
        if (listMain.get(position).getList().size() <= 3) {

            holder.lvSecond.setVisibility(View.GONE);
            holder.lvThird.setVisibility(View.GONE);
            holder.lvFour.setVisibility(View.GONE);
            holder.lvFive.setVisibility(View.GONE);
            holder.lvSix.setVisibility(View.GONE);
        }

        // From here the ranges do not overlap, so at most one branch runs. For example, a group of
        // 8 hits only the next branch and hides rows Four to Six.
        if (listMain.get(position).getList().size() > 3 && listMain.get(position).getList().size() <= 6) {

            holder.lvThird.setVisibility(View.GONE);
            holder.lvFour.setVisibility(View.GONE);
            holder.lvFive.setVisibility(View.GONE);
            holder.lvSix.setVisibility(View.GONE);
        }

        if (listMain.get(position).getList().size() > 6 && listMain.get(position).getList().size() <= 9) {

            holder.lvFour.setVisibility(View.GONE);
            holder.lvFive.setVisibility(View.GONE);
            holder.lvSix.setVisibility(View.GONE);
        }

        if (listMain.get(position).getList().size() > 9 && listMain.get(position).getList().size() <= 12) {

            holder.lvFive.setVisibility(View.GONE);
            holder.lvSix.setVisibility(View.GONE);
        }

        if (listMain.get(position).getList().size() > 12 && listMain.get(position).getList().size() <= 15) {

            holder.lvSix.setVisibility(View.GONE);
        }

        // Groups of 16 to 18 get the same result as groups of 13 to 15. Only a group of 19 or more
        // leaves every row visible.
        if (listMain.get(position).getList().size() > 15 && listMain.get(position).getList().size() <= 18) {

            holder.lvSix.setVisibility(View.GONE);
        }

        // Index i maps to a fixed slot; for example, a group of 4 fills slots one to four and
        // leaves the rest invisible. The layout has nineteen slots, so indices above 18 match no
        // branch and are not drawn.
        for (int i = 0; i < listMain.get(position).getList().size(); i++) {

            if (i == 0) {

                // hideSelected reads the check list at the same index, so getAl_image_checked must
                // be at least as long as getList for each group.
                setImage(holder.tvOne, listMain.get(position).getList().get(i));
                holder.tvOne.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckOne, position, i);

            } else if (i == 1) {

                setImage(holder.tvTwo, listMain.get(position).getList().get(i));
                holder.tvTwo.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckTwo, position, i);

            } else if (i == 2) {

                setImage(holder.tvThree, listMain.get(position).getList().get(i));
                holder.tvThree.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckThree, position, i);

            } else if (i == 3) {

                setImage(holder.tvFour, listMain.get(position).getList().get(i));
                holder.tvFour.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckFour, position, i);

            } else if (i == 4) {

                setImage(holder.tvFive, listMain.get(position).getList().get(i));
                holder.tvFive.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckFive, position, i);

            } else if (i == 5) {

                setImage(holder.tvSix, listMain.get(position).getList().get(i));
                holder.tvSix.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckSix, position, i);

            } else if (i == 6) {

                setImage(holder.tvSeven, listMain.get(position).getList().get(i));
                holder.tvSeven.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckSeven, position, i);

            } else if (i == 7) {

                setImage(holder.tvEight, listMain.get(position).getList().get(i));
                holder.tvEight.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckEight, position, i);

            } else if (i == 8) {

                setImage(holder.tvNine, listMain.get(position).getList().get(i));
                holder.tvNine.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckNine, position, i);

            } else if (i == 9) {

                setImage(holder.tvTen, listMain.get(position).getList().get(i));
                holder.tvTen.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckTen, position, i);

            } else if (i == 10) {

                setImage(holder.tvEleven, listMain.get(position).getList().get(i));
                holder.tvEleven.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckEleven, position, i);


            } else if (i == 11) {

                setImage(holder.tvTwelve, listMain.get(position).getList().get(i));
                holder.tvTwelve.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckTwelve, position, i);


            } else if (i == 12) {

                setImage(holder.tvThirtin, listMain.get(position).getList().get(i));
                holder.tvThirtin.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckThirtin, position, i);


            } else if (i == 13) {

                setImage(holder.tvFoutin, listMain.get(position).getList().get(i));
                holder.tvFoutin.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckFoutin, position, i);

            } else if (i == 14) {

                setImage(holder.tvFifitin, listMain.get(position).getList().get(i));
                holder.tvFifitin.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckFifitin, position, i);

            } else if (i == 15) {

                setImage(holder.tvSixtin, listMain.get(position).getList().get(i));
                holder.tvSixtin.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckSixtin, position, i);


            } else if (i == 16) {

                setImage(holder.tvSeventin, listMain.get(position).getList().get(i));
                holder.tvSeventin.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckSeventin, position, i);


            } else if (i == 17) {

                setImage(holder.tvEightin, listMain.get(position).getList().get(i));
                holder.tvEightin.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckEightin, position, i);

            } else if (i == 18) {

                setImage(holder.tvNinetin, listMain.get(position).getList().get(i));
                holder.tvNinetin.setVisibility(View.VISIBLE);
                hideSelected(holder.rvCheckNinetin, position, i);

            }
        }

        // Each listener captures the position from this bind and a fixed slot index. click() ends
        // with notifyDataSetChanged, which rebinds every row, so the captured positions are
        // replaced after each change.
        holder.tvOne.setOnClickListener(new View.OnClickListener() {
            // Listeners are set on all nineteen slots, including empty ones, because a recycled
            // holder may later bind a larger group.
            @Override
            public void onClick(View view) {

                // Slot 0 maps to index 0 of the group's lists, both in the path list and in the
                // pos list used by click.
                click(position, 0);
            }
        });

        holder.tvTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 1);

            }
        });

        holder.tvThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 2);

            }
        });

        holder.tvFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 3);

            }
        });

        holder.tvFive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 4);

            }
        });

        holder.tvSix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 5);

            }
        });

        holder.tvSeven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 6);

            }
        });

        holder.tvEight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 7);


            }
        });

        holder.tvNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 8);

            }
        });

        holder.tvTen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 9);


            }
        });

        holder.tvEleven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 10);

            }
        });

        holder.tvTwelve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 11);

            }
        });

        holder.tvThirtin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 12);

            }
        });

        holder.tvFoutin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 13);

            }
        });

        holder.tvFifitin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 14);

            }
        });

        holder.tvSixtin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 15);

            }
        });

        holder.tvSeventin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 16);

            }
        });

        holder.tvEightin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 17);

            }
        });

        holder.tvNinetin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                click(position, 18);

            }
        });

        // A long press on any slot starts selection mode with that image checked.
        ImageView[] slots = {holder.tvOne, holder.tvTwo, holder.tvThree, holder.tvFour, holder.tvFive, holder.tvSix, holder.tvSeven, holder.tvEight, holder.tvNine, holder.tvTen,
                holder.tvEleven, holder.tvTwelve, holder.tvThirtin, holder.tvFoutin, holder.tvFifitin, holder.tvSixtin, holder.tvSeventin, holder.tvEightin, holder.tvNinetin};
        // Same mapping as the tap listeners: slots[i] passes index i.
        for (int i = 0; i < slots.length; i++) {
            // The anonymous class can capture only a final or effectively final local, and the
            // loop counter changes on every pass.
            final int which = i;
            slots[i].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longClick(position, which);
                    // Returning true consumes the long press, so the plain tap handler does not
                    // also run when the finger lifts.
                    return true;
                }
            });
        }
    }

    /**
     * A checked image shows its overlay; an unchecked one has the overlay GONE. The check list
     * holds Boolean objects, so comparing to true unboxes them, and a null entry would throw.
     */
    private void hideSelected(View im, int position, int which) {
        if (listMain.get(position).getAl_image_checked().get(which) == true) {
            im.setVisibility(View.VISIBLE);
        } else {
            im.setVisibility(View.GONE);
        }
    }

    /**
     * Enters delete mode with this image checked, rebinds every row and tells the fragment the
     * slot and the row.
     */
    private void longClick(int position, int which) {

        // Any exception from getting the vibrator or vibrating is caught and printed, so delete
        // mode still starts without the vibration.
        try {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(300);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The flag is set first, so the value stored on the next line is true.
        statusDelete = true;
        listMain.get(position).getAl_image_checked().set(which, statusDelete);
        // The rebind draws the new overlay. It also refreshes the positions captured by every
        // row's listeners.
        notifyDataSetChanged();

        // The argument order is slot then row, the opposite of doDeleteImages below, which takes
        // row then slot.
        fragmentInnerView.doDeleteImagesLongClick(statusDelete, which, position);

    }

    // Opens the image viewer, or in delete mode toggles the image's selection.
    private void click(int position, int which) {

        // Read when the tap happens, not when the row was bound, so a mode change takes effect at
        // once without a rebind.
        if (statusDelete == false) {

            Bundle bundle = new Bundle();
            // The viewer gets the entry of getPos at the same index as the tapped path, so that
            // list must line up with getList.
            bundle.putInt("value", listMain.get(position).getPos().get(which));
            // The stored page position is read anew on each tap and passed on unchanged.
            bundle.putInt("int_position", AppGlobal.getIntegerPreference(mContext, "page_position"));

            Intent intent = new Intent(mContext, ImageViewActivity.class);
            intent.putExtras(bundle);
            mContext.startActivity(intent);

        } else {
            // checked holds the item's new selected state, which the fragment needs to add or
            // remove the image from its selection.
            boolean checked;
            // Toggle: a checked image becomes unchecked, and only then is the fragment asked
            // whether delete mode should continue.
            if (listMain.get(position).getAl_image_checked().get(which) == true) {
                listMain.get(position).getAl_image_checked().set(which, false);
                checked = false;

                // Delete mode stays on while any image of any group is still checked; once none is,
                // the next tap on any slot opens the viewer again.
                if (fragmentInnerView.deleteImagesFromCheck()) {
                    statusDelete = true;
                } else {
                    statusDelete = false;
                }
            } else {
                // Checking an image leaves delete mode on, since the mode is already true in this
                // branch.
                checked = true;
                listMain.get(position).getAl_image_checked().set(which, true);
            }

            // The rebind shows or hides the overlay of the tapped slot; the check flag is the only
            // state the overlay reads.
            notifyDataSetChanged();

            // The same page_position preference read here also goes to the viewer in the other
            // branch.
            fragmentInnerView.doDeleteImages(checked, position, which, AppGlobal.getIntegerPreference(mContext, "page_position"));
        }

    }

    private void setImage(ImageView im, String path) {
        Glide.with(mContext).load("file://" + path).diskCacheStrategy(DiskCacheStrategy.NONE).into(im);
    }

    @Override
    public int getItemCount() {
        // Counts groups, not images: one RecyclerView item holds a whole group.
        return listMain.size();
    }

    /**
     * The label is the date of the group's first path, so every group must hold at least one path,
     * or get(0) throws.
     */
    @Override
    public String getTextToShowInBubble(int pos) {
        return getDateFromUrl(listMain.get(pos).getList().get(0));
    }

    /**
     * Returns the file's last-modified time as text, or an empty string when no file exists at the
     * path.
     */
    private String getDateFromUrl(String filePath) {

        String date = "";
        File file = new File(filePath);
        if (file.exists()) {
            // File.lastModified gives milliseconds since the epoch, which is the unit Date
            // expects.
            Date lastModDate = new Date(file.lastModified());

            // Runs on every label request, so each fast-scroll lookup writes an error-level log
            // line.
            Log.e("Test", "Dated : " + lastModDate.toString());

            // Three-letter month, two-digit day and four-digit year, formatted in the default
            // locale and time zone, because the formatter is built without either.
            String outputPattern = "MMM dd, yyyy";
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            date = outputFormat.format(lastModDate);

        }
        // The empty string reaches the fast scroller unchanged when the file is missing.
        return date;
    }


}
