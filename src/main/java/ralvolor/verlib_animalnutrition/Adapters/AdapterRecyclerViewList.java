package ralvolor.verlib_animalnutrition.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ralvolor.verlib_animalnutrition.Models.Operation;
import ralvolor.verlib_animalnutrition.R;

public class AdapterRecyclerViewList extends RecyclerView.Adapter<AdapterRecyclerViewList.MyViewHolder>
{
    private List<Operation> mOperationsList;
    /**
     * Filled once in the constructor, so later changes to the passed list never reach this
     * snapshot.
     */
    private List<Operation> mOperationsListCopy;
    private OnItemCLickListener itemClickListener;

    public interface OnItemCLickListener {

        void onItemCLick (Operation operation);
    }

    public AdapterRecyclerViewList ( List<Operation> mOperationsList, OnItemCLickListener itemClickListener )
    {
        // Keeps the caller's list itself, so the adapter must be notified after the caller changes
        // it.
        this.mOperationsList = mOperationsList;
        this.itemClickListener = itemClickListener;

        mOperationsListCopy = new ArrayList<>();
        mOperationsListCopy.addAll(this.mOperationsList);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Create a new view, which defines the UI of the list item.
        View operationView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_list_item,
                parent, false);

        // The parent is only used for layout params; RecyclerView attaches the view itself.
        return new MyViewHolder(operationView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
    {
        // position is always within 0 to getItemCount() - 1.
        final Operation operation = mOperationsList.get(position);
        holder.bind(operation, itemClickListener);
    }

    @Override
    public int getItemCount()
    {
        return mOperationsList.size();
    }

    /**
     * Provide a direct reference to each of the views within a data item.
     * Used to cache the views within the item layout for fast access.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder
    {
        // Get references to Views of the current operation that can be set later.
        CardView mCardView;
        TextView nameTextView;
        TextView typeTextView;

        MyViewHolder(View itemView) {
            super(itemView);

            mCardView = itemView.findViewById(R.id.id_CVL_CardViewList);
            nameTextView = itemView.findViewById(R.id.id_TV_OperationName);
            typeTextView = itemView.findViewById(R.id.id_TV_OperationType);
        }

        // Set the item's name and type to the view.
        void bind (final Operation operation, final OnItemCLickListener itemCLickListener)
        {
            nameTextView.setText(operation.getName());
            typeTextView.setText(operation.getType());

            // Set again on every bind, so a recycled holder reports the operation it now shows.
            mCardView.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // A null listener from the constructor fails only here, when a card is
                    // clicked.
                    itemCLickListener.onItemCLick(operation);
                }
            });
        }
    }
}
