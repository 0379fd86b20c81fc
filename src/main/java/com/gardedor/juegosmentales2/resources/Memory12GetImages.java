/*
 * Maps a numeric card index to the drawable resource ID of its picture, so game code can hold
 * plain ints and look up images only when drawing. getImages covers one set of 25 images for
 * indices 0 to 24, and getImageJuego7 covers three sets of 30 images chosen by `mundo` values 1, 2
 * and 3. In every table the index is one less than the number in the resource name, so index 0
 * yields a name containing 1. Both methods keep no state and return -1 for any input outside their
 * tables.
 */
package com.gardedor.juegosmentales2.resources;

import com.gardedor.juegosmentales2.R;

public class Memory12GetImages {

	/**
	 * Pure lookup: valueForType 0 to 24 returns the matching carta_pareja drawable ID. For
	 * example, valueForType 9 reaches case 9 and returns carta_pareja_10_huella. Negative values,
	 * or values of 25 and above, match no case and reach the final return.
	 */
	public static int getImages(int valueForType)
	{
		// Each case returns directly, so no case falls through. The index order here is what keeps
		// card indices and pictures paired, and a new image needs a new case with the next index.
		switch (valueForType) {
		//AURICULARES
		case 0:
			return R.drawable.carta_pareja_1_auriculares;
		//AVION
		case 1:
			return R.drawable.carta_pareja_2_avion;
		//BICHO
		case 2:
			return R.drawable.carta_pareja_3_bicho;
		//BOMBA
		case 3:
			return R.drawable.carta_pareja_4_bomba;
		//CASA
		case 4:
			return R.drawable.carta_pareja_5_casa;
		//COCHE
		case 5:
			return R.drawable.carta_pareja_6_coche;
		//COHETE
		case 6:
			return R.drawable.carta_pareja_7_cohete;
		//ESTRELLA
		case 7:
			return R.drawable.carta_pareja_8_estrella;
		//HOJA
		case 8:
			return R.drawable.carta_pareja_9_hoja;
		//HUELLA
		case 9:
			return R.drawable.carta_pareja_10_huella;
		//LLAVE
		case 10:
			return R.drawable.carta_pareja_11_llave;
		//MARTILLO
		case 11:
			return R.drawable.carta_pareja_12_martillo;
		//OJO
		case 12:
			return R.drawable.carta_pareja_13_ojo;
		//PAD
		case 13:
			return R.drawable.carta_pareja_14_pad;
		//PINO
		case 14:
			return R.drawable.carta_pareja_15_pino;
		//TAZA
		case 15:
			return R.drawable.carta_pareja_16_taza;
		//TEMPLO
		case 16:
			return R.drawable.carta_pareja_17_templo;
		//TIJERAS
		case 17:
			return R.drawable.carta_pareja_18_tijeras;
		//LAPIZ
		case 18:
			return R.drawable.carta_pareja_19_lapiz;
		//ENCHUFE
		case 19:
			return R.drawable.carta_pareja_20_enchufe;
		//PARAGUAS
		case 20:
			return R.drawable.carta_pareja_21_paraguas;
		//PUNCHA
		case 21:
			return R.drawable.carta_pareja_22_puncha;
		//RAMA
		case 22:
			return R.drawable.carta_pareja_23_rama;
		//TARTA
		case 23:
			return R.drawable.carta_pareja_24_tarta;
		//QUIMICO
		case 24:
			return R.drawable.carta_pareja_25_quimico;
		}
		// -1 signals an index outside 0 to 24. It is not one of the generated R.drawable IDs
		// above, so callers can test for it before using the result as an image.
		return -1;
	}
	/**
	 * Two-level lookup: `mundo` selects one of three tables and valueForType, 0 to 29, selects the
	 * picture in it. For example, valueForType 0 with `mundo` 2 returns
	 * elementos_cielo_cielo_1_globo, and valueForType 29 with `mundo` 3 returns space_30_pod. A
	 * `mundo` other than 1, 2 or 3 skips every branch.
	 */
	public static int getImageJuego7(int valueForType, int mundo) {

		// If valueForType matches none of the cases below, control leaves this branch without
		// returning and ends at the shared -1, the same as for an unknown `mundo`.
		if(mundo == 1)
		{
			   switch (valueForType) {
			    
			    case 0:
			      return R.drawable.tierra_1_anillo;
			    case 1:
			      return R.drawable.tierra_2_bomba;
			    case 2:
			      return R.drawable.tierra_3_cofre;
			    case 3:
			      return R.drawable.tierra_4_corona;
			    case 4:
			      return R.drawable.tierra_5_craneo;
			    case 5:
			      return R.drawable.tierra_6_cruz;
			    case 6:
			      return R.drawable.tierra_7_diamante;
			    case 7:
			      return R.drawable.tierra_8_espada;
			    case 8:
			      return R.drawable.tierra_9_fosil;
			    case 9:
			      return R.drawable.tierra_10_garfio;
			    case 10:
			      return R.drawable.tierra_11_huesos;
			    case 11:
			      return R.drawable.tierra_12_lombriz;
			    case 12:
			      return R.drawable.tierra_13_pistola;
			    case 13:
			      return R.drawable.tierra_14_piston;
			    case 14:
			      return R.drawable.tierra_15_bombilla;
			    case 15:
			      return R.drawable.tierra_16_flecha;
			    case 16:
			      return R.drawable.tierra_17_genio;
			    case 17:
			      return R.drawable.tierra_18_hacha;
			    case 18:
			      return R.drawable.tierra_19_mensaje;
			    case 19:
			      return R.drawable.tierra_20_pala;
			    case 20:
			      return R.drawable.tierra_21_pico;
			    case 21:
			      return R.drawable.tierra_22_ptero;
			    case 22:
			      return R.drawable.tierra_23_radio;
			    case 23:
			      return R.drawable.tierra_24_rex;
			    case 24:
			      return R.drawable.tierra_25_tool;
			    case 25:
			      return R.drawable.tierra_26_topo;
			    case 26:
			      return R.drawable.tierra_27_tornillo;
			    case 27:
			      return R.drawable.tierra_28_tubo;
			    case 28:
				      return R.drawable.tierra_29_veneno;
			    case 29:
				      return R.drawable.tierra_30_wagon;
			    }

					}
					else if(mundo == 2)
					{
					   // Table for `mundo` 2. It has the same index range, 0 to 29, as the other
					   // two, so a caller can pick indices without knowing which table is active.
					   switch (valueForType) {
					    
					    case 0:
					      return R.drawable.elementos_cielo_cielo_1_globo;
					    case 1:
					      return R.drawable.elementos_cielo_cielo_2_globos;
					    case 2:
					      return R.drawable.elementos_cielo_cielo_3_dirigible;
					    case 3:
					      return R.drawable.elementos_cielo_cielo_4_bruja;
					    case 4:
					      return R.drawable.elementos_cielo_cielo_5_dron;
					    case 5:
					      return R.drawable.elementos_cielo_cielo_6_jet;
					    case 6:
					      return R.drawable.elementos_cielo_cielo_7_bat;
					    case 7:
					      return R.drawable.elementos_cielo_cielo_8_heli;
					    case 8:
					      return R.drawable.elementos_cielo_cielo_9_ufo;
					    case 9:
					      return R.drawable.elementos_cielo_cielo_10_reactor;
					    case 10:
					      return R.drawable.elementos_cielo_cielo_11_ciguena;
					    case 11:
					      return R.drawable.elementos_cielo_cielo_12_baby;
					    case 12:
					      return R.drawable.elementos_cielo_cielo_13_coli;
					    case 13:
					      return R.drawable.elementos_cielo_cielo_14_meteoro;
					    case 14:
					      return R.drawable.elementos_cielo_cielo_15_delta;
					    case 15:
					      return R.drawable.elementos_cielo_cielo_16_jet;
					    case 16:
					      return R.drawable.elementos_cielo_cielo_17_libe;
					    case 17:
					      return R.drawable.elementos_cielo_cielo_18_mariposa;
					    case 18:
					      return R.drawable.elementos_cielo_cielo_19_bolt;
					    case 19:
					      return R.drawable.elementos_cielo_cielo_20_golondrina;
					    case 20:
					      return R.drawable.elementos_cielo_cielo_21_pig;
					    case 21:
					      return R.drawable.elementos_cielo_cielo_22_volador;
					    case 22:
					      return R.drawable.elementos_cielo_cielo_23_cometa;
					    case 23:
					      return R.drawable.elementos_cielo_cielo_24_gaviota;
					    case 24:
					      return R.drawable.elementos_cielo_cielo_25_papel;
					    case 25:
					      return R.drawable.elementos_cielo_cielo_26_pegaso;
					    case 26:
					      return R.drawable.elementos_cielo_cielo_27_lluvia;
					    case 27:
					      return R.drawable.elementos_cielo_cielo_28_rocket;
					    case 28:
						      return R.drawable.elementos_cielo_cielo_29_sol;
					    case 29:
						      return R.drawable.elementos_cielo_cielo_30_luna;
					    }
						}
						else if(mundo == 3) {
							 // Table for `mundo` 3, again indices 0 to 29. A valueForType of 30 or
							 // more, or a negative value, returns -1.
							 switch (valueForType) {
							   
							    case 0:
							      return R.drawable.space_1_ufo01;
							    case 1:
							      return R.drawable.space_2_bowie;
							    case 2:
							      return R.drawable.space_3_star;
							    case 3:
							      return R.drawable.space_4_astronauta;
							    case 4:
							      return R.drawable.space_5_tie;
							    case 5:
							      return R.drawable.space_6_destroyer;
							    case 6:
							      return R.drawable.space_7_xwing;
							    case 7:
							      return R.drawable.space_8_trek;
							    case 8:
							      return R.drawable.space_9_death;
							    case 9:
							      return R.drawable.space_10_samus;
							    case 10:
							      return R.drawable.space_11_retro;
							    case 11:
							      return R.drawable.space_12_satelite;
							    case 12:
							      return R.drawable.space_13_satelite_01;
							    case 13:
							      return R.drawable.space_14_sputnic;
							    case 14:
							      return R.drawable.space_15_tintin;
							    case 15:
							      return R.drawable.space_16_nasa;
							    case 16:
							      return R.drawable.space_17_rocket;
							    case 17:
							      return R.drawable.space_18_ufo02;
							    case 18:
							      return R.drawable.space_19_principito;
							    case 19:
							      return R.drawable.space_20_moon;
							    case 20:
							      return R.drawable.space_21_asteroid;
							    case 21:
							      return R.drawable.space_22_mercu;
							    case 22:
							      return R.drawable.space_23_saturn;
							    case 23:
							      return R.drawable.space_24_invader_01;
							    case 24:
							      return R.drawable.space_25_blackhole;
							    case 25:
							      return R.drawable.space_26_spiral;
							    case 26:
							      return R.drawable.space_27_invader_02;
							    case 27:
							      return R.drawable.space_28_ufo_03;
							    case 28:
								      return R.drawable.space_29_ufo_04;
							    case 29:
								      return R.drawable.space_30_pod;
							    }

						}
			// Single fallback for both an unmatched `mundo` and an unmatched valueForType, so a -1
			// result doesn't tell which of the two was out of range.
			return -1;
			}

}
