/*
 * Lists the stored accounts in a RecyclerView with the current user marked as selected. Once the
 * list is empty, it closes itself with an ALL_REMOVED result. onCreate connects the adapter to the
 * accounts list and a RevokeCallback, then calls refreshList. refreshList reloads AccountStore's
 * accounts into that same list, so the adapter picks up the changes.
 */
package com.zoho.accounts.zohoaccounts;

import app.push.RevokeCallback;
import listeners.ManageClickListener;
import app.sync.ZohoUser;
import app.sync.AuthManagerImpl;
import app.sync.AccountStore;
import app.sync.AuthManager;
import app.sync.FeedbackItemAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;

public class ManageActivity extends AppCompatActivity {

    public FeedbackItemAdapter adapter = null;
    /**
     * This is the same list object as adapter.items. refreshList must change it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    public ArrayList accounts;
    public ProgressBar progressBar;
    public static final int DEFAULT_FLAG = 0;

    /**
     * Runs synchronously, so the progress bar is shown and hidden within the same call. An empty
     * result finishes with RESULT_OK and ALL_REMOVED set to true, even on the first open.
     */
    public final void refreshList(){
        AuthManager.getInstance(this).refreshSession();
        progressBar.setVisibility(View.VISIBLE);
        accounts.clear();
        // The instance is obtained before the static getAllAccounts is read; keep this order.
        AccountStore.getInstance(this);
        accounts.addAll(AccountStore.getAllAccounts());
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        if(accounts.isEmpty()){
            Intent closeIntent = new Intent();
            closeIntent.putExtra("ALL_REMOVED",true);
            setResult(Activity.RESULT_OK,closeIntent);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage);

        // A TITLE extra overrides the default title taken from resources.
        String title = getIntent().getStringExtra("TITLE");

        if(title == null){
            title = getString(R.string.manage_accounts_title);
        }

        if(getSupportActionBar() != null){
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressBar = findViewById(R.id.manage_progress);

        FloatingActionButton fab = findViewById(R.id.manage_add);
        fab.setOnClickListener(new ManageClickListener(1,this));

        AuthManager authManager = AuthManager.getInstance(this);
        AuthManager.getInstance(this);
        String currentUserId = null;
        // Stays null when there is no current user; both the adapter's selection and
        // RevokeCallback receive this id.
        ZohoUser token = AuthManagerImpl.currentUser;
        if (token != null) {
            currentUserId = token.zuid;
        }
        accounts = new ArrayList<>();
        RevokeCallback listener = new RevokeCallback(this, currentUserId, authManager);
        FeedbackItemAdapter itemAdapter = new FeedbackItemAdapter();
        itemAdapter.items = accounts;
        itemAdapter.selectedId = currentUserId;
        itemAdapter.listener = listener;
        itemAdapter.context = this.getApplicationContext();
        adapter = itemAdapter;

        RecyclerView recyclerView = findViewById(R.id.rv);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The first fill must come after the adapter is attached, because notifyDataSetChanged
        // goes to that adapter.
        refreshList();

    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation only finishes; a result is returned only if refreshList already set one.
        finish();
        return super.onSupportNavigateUp();
    }
}
