/*
 * Shows a screen, titled with the formula string, that lists the entries of a FormulaList through
 * a FormulaAdapter in the ListView R.id.lv. onCreate sets the layout, installs the toolbar as the
 * action bar and applies the app theme before initListView looks up the list view, because
 * findViewById only finds views after setContentView has run.
 */
package com.norritec.act_formula;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norritec.cubicequation.R;

import formula.FormulaAdapter;
import formula.FormulaList;
import util.ActivityTheme;

public class Activity_formula extends AppCompatActivity {
    Context context=this;
    ListView listView;
    FormulaAdapter adapter;
    FormulaList formulas = new FormulaList();

    public void initListView() {
        listView=findViewById(R.id.lv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formula);
        setTitle(getString(R.string.formula));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitle(R.string.formula);
        ActivityTheme.apply(this);

        initListView();
        adapter = new FormulaAdapter(context, formulas);
        listView.setAdapter(adapter);
    }
}
