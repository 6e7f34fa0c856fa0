/*
 * An activity with no code of its own; it sets no content view.
 */
package br.com.lornenex.maxxapp;

import androidx.appcompat.app.AppCompatActivity;

public class ExibeUrl extends AppCompatActivity {
}
