/*
 * Holds the static rules for a board of twelve slots kept in an ArrayList<Integer>. Position k
 * belongs to view id layout_imagen_(k+1), and -1 marks an empty slot. The slots fall into six
 * containers: layout1 holds slot 0, layout2 slot 1, layout3 slots 2–3, layout4 slots 4–5, layout5
 * slots 6–8 and layout6 slots 9–11. Within a container, slots stack upward from a bottom slot: 3
 * under 2, 4 under 5, 8 under 7 under 6, and 9 under 10 under 11. The put* methods build starting
 * lists; isFree and asignarMejorLayout pick where an item dropped on a container lands,
 * asignarMejorLayoutBorrar picks the slot it is taken from, and the isIt* and isButtonFree checks
 * decide whether a slot may receive or give up an item.
 */
package com.gardedor.juegosmentales2.resources;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.gardedor.juegosmentales2.R;

import java.util.ArrayList;

/**
 * An ImageView that also carries one int value; its three constructors only forward to the
 * matching ImageView constructors.
 */
public class ReassoningImageViewBombillas extends ImageView {
    boolean used;
    /**
     * Read and written only through getValue and setValue; it is a separate field from the view id
     * returned by View.getId.
     */
    int id;

    public ReassoningImageViewBombillas(Context context) {
        super(context);
    }

    public ReassoningImageViewBombillas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReassoningImageViewBombillas(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Tells whether the slot for view id may receive an item. Slots 0, 1, 3, 4, 8 and 9 only need
     * to be empty. An upper slot must also have the slot beneath it filled, and that lower slot's
     * index must differ from indice_asignado_a_origen_nuevo. Example: layout_imagen_3 with list[2]
     * = -1, list[3] = 7 and index 3 gives false. Unknown ids give false.
     */
    public static boolean isItPosibleDestinyGame(int id, ArrayList<Integer> list, int indice_asignado_a_origen_nuevo) {
        switch (id) {
            case R.id.layout_imagen_1:
                return list.get(0).intValue() == -1;
            case R.id.layout_imagen_2:
                return list.get(1).intValue() == -1;
            case R.id.layout_imagen_3:
                if (list.get(2).intValue() != -1 || list.get(3).intValue() == -1 || indice_asignado_a_origen_nuevo == 3) {
                    return false;
                }
                return true;
            case R.id.layout_imagen_4:
                return list.get(3).intValue() == -1;
            case R.id.layout_imagen_5:
                return list.get(4).intValue() == -1;
            case R.id.layout_imagen_6:
                // Slot 5 rests on slot 4 (layout_imagen_5), so the index 4 is the one refused
                // here.
                if (list.get(5).intValue() != -1 || list.get(4).intValue() == -1 || indice_asignado_a_origen_nuevo == 4) {
                    return false;
                }
                return true;
            case R.id.layout_imagen_7:
                // Slot 6 rests on slot 7, which in turn rests on slot 8 in the case below.
                if (list.get(6).intValue() != -1 || list.get(7).intValue() == -1 || indice_asignado_a_origen_nuevo == 7) {
                    return false;
                }
                return true;
            case R.id.layout_imagen_8:
                if (list.get(7).intValue() != -1 || list.get(8).intValue() == -1 || indice_asignado_a_origen_nuevo == 8) {
                    return false;
                }
                return true;
            case R.id.layout_imagen_9:
                return list.get(8).intValue() == -1;
            case R.id.layout_imagen_10:
                return list.get(9).intValue() == -1;
            case R.id.layout_imagen_11:
                // Slot 10 rests on slot 9, the bottom slot of layout6.
                if (list.get(10).intValue() != -1 || list.get(9).intValue() == -1 || indice_asignado_a_origen_nuevo == 9) {
                    return false;
                }
                return true;
            case R.id.layout_imagen_12:
                if (list.get(11).intValue() != -1 || list.get(10).intValue() == -1 || indice_asignado_a_origen_nuevo == 10) {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Applies the same rules, case by case, as isItPosibleDestinyGame, so a change to one needs
     * the same change in the other to keep their answers equal.
     */
    public static boolean isItAPosibleDestiniy(int id, ArrayList<Integer> list, int indice_asignado_a_origen_nuevo) {
        switch (id) {
            case R.id.layout_imagen_1:
                return list.get(0).intValue() == -1;
            case R.id.layout_imagen_2:
                return list.get(1).intValue() == -1;
            case R.id.layout_imagen_3:
                if (list.get(2).intValue() != -1 || list.get(3).intValue() == -1 || indice_asignado_a_origen_nuevo == 3) {
                    return false;
                }
                return true;
            case R.id.layout_imagen_4:
                return list.get(3).intValue() == -1;
            case R.id.layout_imagen_5:
                return list.get(4).intValue() == -1;
            case R.id.layout_imagen_6:
                if (list.get(5).intValue() != -1 || list.get(4).intValue() == -1 || indice_asignado_a_origen_nuevo == 4) {
                    return false;
                }
                return true;
            case R.id.layout_imagen_7:
                if (list.get(6).intValue() != -1 || list.get(7).intValue() == -1 || indice_asignado_a_origen_nuevo == 7) {
                    return false;
                }
                return true;
            case R.id.layout_imagen_8:
                if (list.get(7).intValue() != -1 || list.get(8).intValue() == -1 || indice_asignado_a_origen_nuevo == 8) {
                    return false;
                }
                return true;
            case R.id.layout_imagen_9:
                return list.get(8).intValue() == -1;
            case R.id.layout_imagen_10:
                return list.get(9).intValue() == -1;
            case R.id.layout_imagen_11:
                if (list.get(10).intValue() != -1 || list.get(9).intValue() == -1 || indice_asignado_a_origen_nuevo == 9) {
                    return false;
                }
                return true;
            case R.id.layout_imagen_12:
                if (list.get(11).intValue() != -1 || list.get(10).intValue() == -1 || indice_asignado_a_origen_nuevo == 10) {
                    return false;
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * True when the item in the slot can be lifted, that is, the slot is filled and nothing sits
     * on it. Single slots and top slots (layout_imagen_1, 2, 3, 6, 7, 12) only need to be
     * non-empty. Lower slots go through isButtonFree with whichever id's branch checks that this
     * slot is filled and the one above it is empty.
     */
    public static boolean isItFreeToChange(int id, ArrayList<Integer> list) {
        switch (id) {
            case R.id.layout_imagen_1:
                return list.get(0).intValue() != -1;
            case R.id.layout_imagen_2:
                return list.get(1).intValue() != -1;
            case R.id.layout_imagen_3:
                return list.get(2).intValue() != -1;
            case R.id.layout_imagen_4:
                return isButtonFree(R.id.layout_imagen_3,list);
            case R.id.layout_imagen_5:
                // The id passed equals the case's own id because isButtonFree's layout_imagen_5
                // branch checks slot 4 filled and slot 5 empty.
                return isButtonFree(R.id.layout_imagen_5,list);
            case R.id.layout_imagen_6:
                return list.get(5).intValue() != -1;
            case R.id.layout_imagen_7:
                return list.get(6).intValue() != -1;
            case R.id.layout_imagen_8:
                // For slot 7, the layout_imagen_7 branch checks slot 6 empty and slot 7 filled.
                return isButtonFree(R.id.layout_imagen_7,list);
            case R.id.layout_imagen_9:
                return isButtonFree(R.id.layout_imagen_8,list);
            case R.id.layout_imagen_10:
                // For slot 9 (bottom of layout6), the layout_imagen_11 branch checks slot 10 empty
                // and slot 9 filled.
                return isButtonFree(R.id.layout_imagen_11,list);
            case R.id.layout_imagen_11:
                return isButtonFree(R.id.layout_imagen_12,list);
            case R.id.layout_imagen_12:
                return list.get(11).intValue() != -1;
            default:
                return false;
        }
    }

    /**
     * Each branch checks one stacked pair for the upper slot empty and the lower slot filled. The
     * id names the upper slot of the pair for 3, 7, 8, 11 and 12 but the lower slot for 5, so a
     * caller must pass the id whose branch covers the pair it means. Any other id gives false.
     */
    public static boolean isButtonFree(int id, ArrayList<Integer> mSetAppleArray) {
        switch (id){
            case R.id.layout_imagen_3:
                return mSetAppleArray.get(2).intValue() == -1 && mSetAppleArray.get(3).intValue() != -1;
            case R.id.layout_imagen_5:
                return mSetAppleArray.get(5).intValue() == -1 && mSetAppleArray.get(4).intValue() != -1;
            case R.id.layout_imagen_7:
                return mSetAppleArray.get(6).intValue() == -1 && mSetAppleArray.get(7).intValue() != -1;
            case R.id.layout_imagen_8:
                return mSetAppleArray.get(7).intValue() == -1 && mSetAppleArray.get(8).intValue() != -1;
            case R.id.layout_imagen_11:
                return mSetAppleArray.get(10).intValue() == -1 && mSetAppleArray.get(9).intValue() != -1;
            case R.id.layout_imagen_12:
                return mSetAppleArray.get(11).intValue() == -1 && mSetAppleArray.get(10).intValue() != -1;
        }
        return false;
    }

    /**
     * Default board: items 0 to 8 sit in slots 0 to 8, so layout6 (slots 9–11) starts empty and
     * every other container starts full.
     */
    public static ArrayList<Integer> putInitialApples() {
        ArrayList<Integer> mSetAppleArray = new ArrayList<>();
        /*0*/
        mSetAppleArray.add(0);
        /*1*/
        mSetAppleArray.add(1);
        /*2*/
        mSetAppleArray.add(2);
        /*3*/
        mSetAppleArray.add(3);
        /*4*/
        mSetAppleArray.add(4);
        /*5*/
        mSetAppleArray.add(5);
        /*6*/
        mSetAppleArray.add(6);
        /*7*/
        mSetAppleArray.add(7);
        /*8*/
        mSetAppleArray.add(8);
        /*9*/
        mSetAppleArray.add(-1);
        /*10*/
        mSetAppleArray.add(-1);
        /*11*/
        mSetAppleArray.add(-1);
        return mSetAppleArray;
    }

    /**
     * Builds the tutorial boards for tipo 1, 2 or 3. Like the default board, each holds 0 to 8
     * exactly once plus three -1 entries. Any other tipo returns an empty list, on which every
     * lookup in this class throws IndexOutOfBoundsException.
     */
    public static ArrayList<Integer> putInitialApplesTutorial1(int tipo) {
        ArrayList<Integer> mSetAppleArray = new ArrayList<>();
        switch (tipo){
            // Item 0 starts in slot 9 instead of slot 0.
            case 1:
                /*0*/ mSetAppleArray.add(-1);
                /*1*/ mSetAppleArray.add(1);
                /*2*/ mSetAppleArray.add(2);
                /*3*/ mSetAppleArray.add(3);
                /*4*/ mSetAppleArray.add(4);
                /*5*/ mSetAppleArray.add(5);
                /*6*/ mSetAppleArray.add(6);
                /*7*/ mSetAppleArray.add(7);
                /*8*/ mSetAppleArray.add(8);
                /*9*/ mSetAppleArray.add(0);
                /*10*/mSetAppleArray.add(-1);
                /*11*/mSetAppleArray.add(-1); break;

            // Items 0 and 1 start in slots 9 and 10, leaving slots 0 and 1 empty.
            case 2:
                /*0*/ mSetAppleArray.add(-1);
                /*1*/ mSetAppleArray.add(-1);
                /*2*/ mSetAppleArray.add(2);
                /*3*/ mSetAppleArray.add(3);
                /*4*/ mSetAppleArray.add(4);
                /*5*/ mSetAppleArray.add(5);
                /*6*/ mSetAppleArray.add(6);
                /*7*/ mSetAppleArray.add(7);
                /*8*/ mSetAppleArray.add(8);
                /*9*/ mSetAppleArray.add(0);
                /*10*/mSetAppleArray.add(1);
                /*11*/mSetAppleArray.add(-1); break;

            // Item 1 starts in slot 9, and items 2 and 5 trade places between slots 2 and 5.
            case 3:
                /*0*/ mSetAppleArray.add(0);
                /*1*/ mSetAppleArray.add(-1);
                /*2*/ mSetAppleArray.add(5);
                /*3*/ mSetAppleArray.add(3);
                /*4*/ mSetAppleArray.add(4);
                /*5*/ mSetAppleArray.add(2);
                /*6*/ mSetAppleArray.add(6);
                /*7*/ mSetAppleArray.add(7);
                /*8*/ mSetAppleArray.add(8);
                /*9*/ mSetAppleArray.add(1);
                /*10*/mSetAppleArray.add(-1);
                /*11*/mSetAppleArray.add(-1);
                break;
        }
        return mSetAppleArray;
    }

    /**
     * Returns the container id when at least one of its slots holds -1, and -1 otherwise or for an
     * unknown id. Example: layout5 with slots 6–8 holding 6, 7, -1 returns layout5. Each Integer
     * is unboxed before the == against -1, so the values are compared.
     */
    public static int isFree(int id, ArrayList<Integer> SetAppleArray) {//devuelve el id del layout si tiene algun hueco libre, si no -1
        switch (id) {
            case R.id.layout1:
                if (SetAppleArray.get(0) == -1) {
                    return R.id.layout1;
                }
                break;
            case R.id.layout2:
                if (SetAppleArray.get(1) == -1) {
                    return R.id.layout2;
                }
                break;
            case R.id.layout3:
                if (SetAppleArray.get(2) == -1 || SetAppleArray.get(3) == -1) {
                    return R.id.layout3;
                }
                break;
            case R.id.layout4:
                if (SetAppleArray.get(4) == -1 || SetAppleArray.get(5) == -1) {
                    return R.id.layout4;
                }
                break;
            case R.id.layout5:
                if (SetAppleArray.get(6) == -1 || SetAppleArray.get(7) == -1 || SetAppleArray.get(8) == -1) {
                    return R.id.layout5;
                }
                break;
            case R.id.layout6:
                if (SetAppleArray.get(9) == -1 || SetAppleArray.get(10) == -1 || SetAppleArray.get(11) == -1) {
                    return R.id.layout6;
                }
                break;
        }
        return -1;
    }

//    return get location for apple

    public static int asignarMejorLayout(int id, ArrayList<Integer> SetAppleArray) {
        // Returns the lowest empty slot of the container: layout5 tries slot 8, then 7, then falls
        // back to 6, so slots 6–8 = -1, -1, 4 gives layout_imagen_8. Single slots and fallbacks
        // are returned without a check, so the result is sure to be empty only when isFree has
        // accepted the container first. Unknown ids give -1.
        switch (id) {
            case R.id.layout1:
                return R.id.layout_imagen_1;
            case R.id.layout2:
                return R.id.layout_imagen_2;
            case R.id.layout3:
                if (SetAppleArray.get(3) == -1) {
                    return R.id.layout_imagen_4;
                }
                return R.id.layout_imagen_3;
            case R.id.layout4:
                if (SetAppleArray.get(4) == -1) {
                    return R.id.layout_imagen_5;
                }
                return R.id.layout_imagen_6;
            case R.id.layout5:
                if (SetAppleArray.get(8) == -1) {
                    return R.id.layout_imagen_9;
                }
                if (SetAppleArray.get(7) == -1) {
                    return R.id.layout_imagen_8;
                }
                return R.id.layout_imagen_7;
            case R.id.layout6:
                if (SetAppleArray.get(9) == -1) {
                    return R.id.layout_imagen_10;
                }
                if (SetAppleArray.get(10) == -1) {
                    return R.id.layout_imagen_11;
                }
                return R.id.layout_imagen_12;
        }
        return -1;
    }

//    return leave for apple

    public static int asignarMejorLayoutBorrar(int id, ArrayList<Integer> SetAppleArray) {//que layout es el mas viable de borrar en el para regresar el correspondiente del origen con R // R.layout_imagen_3
        // Mirrors asignarMejorLayout by returning the topmost filled slot, checking from the top
        // down. Example: layout6 with slots 9–11 = 3, 5, -1 gives layout_imagen_11. The bottom
        // slot is returned unchecked, so an empty container still yields it.
        switch (id) {
            case R.id.layout1:
                return R.id.layout_imagen_1;
            case R.id.layout2:
                return R.id.layout_imagen_2;
            case R.id.layout3:
                if (SetAppleArray.get(2) != -1) {
                    return R.id.layout_imagen_3;
                }
                return R.id.layout_imagen_4;
            case R.id.layout4:
                if (SetAppleArray.get(5) != -1) {
                    return R.id.layout_imagen_6;
                }
                return R.id.layout_imagen_5;
            case R.id.layout5:
                if (SetAppleArray.get(6) != -1) {
                    return R.id.layout_imagen_7;
                }
                if (SetAppleArray.get(7) != -1) {
                    return R.id.layout_imagen_8;
                }
                return R.id.layout_imagen_9;
            case R.id.layout6:
                if (SetAppleArray.get(11) != -1) {
                    return R.id.layout_imagen_12;
                }
                if (SetAppleArray.get(10) != -1) {
                    return R.id.layout_imagen_11;
                }
                return R.id.layout_imagen_10;
        }
        return -1;
    }

    public void setValue(int value) {
        this.id = value;
    }

    public int getValue() {
        return id;
    }

    public static boolean isTheSameLayout(int ab, int layout_imagen) {
        return ab == layout_imagen;
    }

    /**
     * Always answers false without reading any state.
     */
    public boolean getUser() {
        return false;
    }
}
