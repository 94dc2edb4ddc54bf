/*
 * RecyclerView adapter for products. The selection is kept in two places: the checked flag on each
 * ProductVO, which drives each row's selected state, and checkedProduct, which callers read to
 * learn the choice. A row tap updates both and redraws all rows.
 */
package com.elnorex.phonelocation.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.common.vo.ProductVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of the pay screen; a tap checks that product alone.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {
    private final Context context;
    private List<ProductVO> datas = new ArrayList<>();
    /**
     * Null until a row is tapped or a caller sets it.
     */
    private ProductVO checkedProduct;

    public ProductAdapter(Context context) {
        this.context = context;
    }

    public void setDatas(List<ProductVO> datas) {
        // The list is stored by reference, not copied, and the stored checkedProduct is not reset.
        this.datas = datas;
        notifyDataSetChanged();
    }

    public ProductVO getCheckedProduct() {
        return checkedProduct;
    }

    public void setCheckedProduct(ProductVO checkedProduct) {
        // Stores the reference only: no checked flag changes and nothing is redrawn, so the
        // highlighted row still follows the flags.
        this.checkedProduct = checkedProduct;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductVO product = datas.get(position);
        holder.tvName.setText(product.getName());
        holder.tvPrice.setText(context.getString(R.string.product_price, product.getPrice()));
        // The row's selected state follows the product's checked flag.
        holder.itemView.setSelected(product.isChecked());
        holder.itemView.setOnClickListener(v -> {
            for (ProductVO data : datas) {
                // The comparison is by identity, so exactly the tapped product ends up checked and
                // every other one unchecked.
                data.setChecked(data == product);
            }
            checkedProduct = product;
            // A full refresh is needed because the row that was checked before, wherever it is,
            // must lose its selected state too.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvPrice;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_product_name);
            tvPrice = itemView.findViewById(R.id.tv_product_price);
        }
    }
}
