import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Holds the results of one BLAT search against the UCSC genome browser. Per-hit arrays have 5000
 * slots and per-alignment arrays have 10. Call renew() between searches, because the counters and
 * the distance statistics otherwise keep adding up.
 */
public class SantaCruz {
	/*Classe qui permet la recuperation des donnees de SANTACRUZ pour l analyse du BLAT*/
	public int longueur=0;//longueur de la sequence etudiee
	//information hits
	public int nbSim=0;//nombre de hits similaires sur un meme chromosome que le hit majoritaire.
	public int ChrSim=0;//nombre de chromosome qui contenant des hits similaires
	public int nbHit=0;
	public String[] Hits=new String[5000];//Hits
	public int[] simHits=new int[5000];//Debut des hits similaires sur le meme chromosomes que le hit majoritaire.
	public int nbChrom=0;//nombre de chromosomes contenant au moins un hits.
	public int countHit=0;//compte le nombre de sequences trouvaient par SanteCruz
	public String[] Chrom=new String[5000];//liste des chromosomes (pour chaque sequence decouverte dans les hits)
	public String[] ChromSIM=new String[5000];//liste des chromosomes qui similaires au chromosome majoritaire
	public int[] taille=new int[5000];//taille des sequences
	public int[] DEB=new int[5000];//debut des sequences // premiere coordonnees de chaque hits
	public int[] FIN=new int[5000];//fin des sequences
	public String[] sens=new String[5000];//sens brin complementaire ou non
	// similarite
	public Double[] Similarite=new Double[5000];//pourcentage de similarite entre la sequence etudiee et les sequences du genome
	public String[] lien=new String[5000];//lien sur santacruz dans le but d acceder aux sequences
	public String[] bonLien=new String[10];//lien de la page web contenant la sequence qui est similaire à celle etudiee
	public String[] Align=new String[10];//sequences()
	public String pageWeb="";
	public int minDIST=1000000000;//distance(gap) minimum entre deux hits
	public int maxDIST=0;//distance(gap) maximum entre deux hits
	public Double moyDIST=0.0;
	//TE info
	public int[] SIZEcoord=new int[10];
	public int[] DEBcoord=new int[10];
	public String[] TEcoord=new String[10];
	public int nbCoord=0;
	

	public SantaCruz(){//initialisation de toutes les donnees de SantaCruz
	}
	/**
	 * Resets every counter and slot. minDIST goes back to 1000000000 so that the first gap
	 * DistanceHit computes becomes the minimum.
	 */
	public void renew(){//permet l'initialisation des parametres de SantaCruz dans le but d'une nouvelle recherche
		this.longueur=0;
		this.nbHit=0;
		this.nbSim=0;
		this.ChrSim=0;
		this.nbChrom=0;
		this.countHit=0;
		this.nbCoord=0;
		for (int i=0;i<5000;i++){
			this.Hits[i]="";
			this.Chrom[i]="";
			this.ChromSIM[i]="";
			this.taille[i]=0;
			this.DEB[i]=0;
			this.FIN[i]=0;
			this.sens[i]="";
			this.Similarite[i]=0.0;
			this.lien[i]="";
			this.simHits[i]=0;
		}
		for (int i=0;i<10;i++){
			this.bonLien[i]="";
			this.Align[i]="";
		}
		this.pageWeb="";
		this.minDIST=1000000000;
		this.maxDIST=0;
		this.moyDIST=0.0;
	}
	public void setLongueur(int long_Seq){this.longueur=long_Seq;}
	/**
	 * Maps either a short name or a full assembly label to the UCSC database code used in the
	 * URLs. An unknown name returns an empty string.
	 */
	public String DatabaseGenome(String Genome){
		/*DatabaseGenome: reconnaitre la base de donnees d'un genome
		 * Genome: Genome en question
		 * RESULTAT: DATABASE de genome pour les commandes SantaCruz*/
		String dataBase="";
		if (Genome.equals("Human") || Genome.equals("Human Feb.2009/GRCh37")){dataBase="hg19";}
		if (Genome.equals("Cat") || Genome.equals("Cat Dec.2008/NHGRI")){dataBase="felCat4";}
		if (Genome.equals("Chicken") || Genome.equals("Chicken May.2006/WUGSC2.1")){dataBase="galGal3";}
		if (Genome.equals("Chimp") || Genome.equals("Chimp Oct.2010/CGSC 2.1.3")){dataBase="panTro3";}
		if (Genome.equals("Cow") || Genome.equals("Cow Oct.2007/Baylor4.0")){dataBase="bosTau4";}
		if (Genome.equals("Dog") || Genome.equals("Dog May.2005/Broad")){dataBase="canFam2";}
		if (Genome.equals("Elephant") || Genome.equals("Elephant Jul.2009/Broad")){dataBase="loxAfr3";}
		if (Genome.equals("Fugu") || Genome.equals("Fugu Oct.2004/JGI4.0")){dataBase="fr2";}
		if (Genome.equals("Guinea") || Genome.equals("Guinea Feb.2008/Broad")){dataBase="cavPor3";}
		if (Genome.equals("Horse") || Genome.equals("Horse Sep.2007/Broad")){dataBase="equCab2";}
		if (Genome.equals("Sheep") || Genome.equals("Sheep Feb.2010/ISGC_Ovis_aries_1.0")){dataBase="oviAri1";}
		if (Genome.equals("Lamprey") || Genome.equals("Lamprey Mar.2007/WUGSC3.0")){dataBase="petMar1";}
		if (Genome.equals("Lizard") || Genome.equals("Lizard May.2010/Broad_AnoCar2.0")){dataBase="anoCar2";}
		if (Genome.equals("Marmoset") || Genome.equals("Marmoset Mar.2009/WUGSC 3.2")){dataBase="calJac3";}
		if (Genome.equals("Medaka") || Genome.equals("Medaka Oct.2005/UT_MEDAKA1")){dataBase="oryLat2";}
		if (Genome.equals("Mouse") || Genome.equals("Mouse Jul.2007/NCBI37")){dataBase="mm9";}
		if (Genome.equals("Opossum") || Genome.equals("Opossum Oct.2006/Broad")){dataBase="monDom5";}
		if (Genome.equals("Orangutan") || Genome.equals("Orangutan Jul.2007/WUGSC 2.0.2")){dataBase="ponAbe2";}
		if (Genome.equals("Panda") || Genome.equals("Panda Dec.2009/BGI-Shenzhen1.0")){dataBase="ailMel1";}
		if (Genome.equals("Pig") || Genome.equals("Pig Nov.2009/SGSC_Sscrofa9.2")){dataBase="susScr2";}
		if (Genome.equals("Platypus") || Genome.equals("Platypus Mar.2007/WUGSC5.0.1")){dataBase="ornAna1";}
		if (Genome.equals("Rabbit") || Genome.equals("Rabbit Apr.2009/Broad")){dataBase="oryCun2";}
		if (Genome.equals("Rat") || Genome.equals("Rat Nov.2004/Baylor3.4")){dataBase="rn4";}
		if (Genome.equals("Rhesus") || Genome.equals("Rhesus Jan.2006/MGSC_Merged 1.0")){dataBase="rheMac2";}
		if (Genome.equals("Stickleback") || Genome.equals("Stickleback Feb.2006/Broad")){dataBase="gasAcu1";}
		if (Genome.equals("Tetraodon") || Genome.equals("Tetraodon Mar.2007/Genoscope8.0")){dataBase="tetNig2";}
		if (Genome.equals("Frog") || Genome.equals("Frog Nov.2009/JGI4.2")){dataBase="xenTro3";}
		if (Genome.equals("Zebrafinch") || Genome.equals("Zebrafinch Jul.2008/WUGSC3.2.4")){dataBase="taeGut1";}
		if (Genome.equals("Zebrafish") || Genome.equals("Zebrafish Jul.2010/Zv9")){dataBase="danRer7";}
		if (Genome.equals("Lancelet") || Genome.equals("Lancelet Mar.2006/JGI1.0")){dataBase="braFlo1";}
		if (Genome.equals("Sea Hare") || Genome.equals("Sea Hare Sept.2008/Broad2.0")){dataBase="aplCal1";}
		if (Genome.equals("C. elegans") || Genome.equals("C. elegans May.2008/WS190")){dataBase="ce6";}
		if (Genome.equals("C. briggsae") || Genome.equals("C. briggsae Jan.2007/WUGSC1.0")){dataBase="cb3";}
		if (Genome.equals("D. melanogaster") || Genome.equals("D. melanogaster Apr.2006/BDGP_R5")){dataBase="dm3";}//Drosophila melanogaster (fruit fly)
		if (Genome.equals("D. pseudoobscura") || Genome.equals("D. pseudoobscura Nov.2004/FlyBase1.03")){dataBase="dp3";}
		if (Genome.equals("D. yakuba") || Genome.equals("D. yakuba Nov.2005/WUGSC7.1")){dataBase="droYak2";}
		if (Genome.equals("D. simulans") || Genome.equals("D. simulans Apr.2005/WUGSCmosaic1.0")){dataBase="droSim1";}
		if (Genome.equals("D. virilis") || Genome.equals("D. virilis Aug.2005/Agencourt_prelim")){dataBase="droVir2";}
		if (Genome.equals("D. ananassae") || Genome.equals("D. ananassae Aug.2005/Agencourt_prelim")){dataBase="droAna2";}
		if (Genome.equals("D. erecta") || Genome.equals("D. erecta Aug.2005/Agencourt_prelim")){dataBase="droEre1";}
		if (Genome.equals("D. grimshawi") || Genome.equals("D. grimshawi Aug.2005/Agencourt_prelim")){dataBase="droGri1";}
		if (Genome.equals("D. persimilis") || Genome.equals("D. persimilis Oct.2005/Broad")){dataBase="droPer1";}
		if (Genome.equals("D. sechellia") || Genome.equals("D. sechellia Oct.2005/Broad")){dataBase="droSec1";}
		if (Genome.equals("D. mojavensis") || Genome.equals("D. mojavensis Aug.2005/Agencourt_prelim")){dataBase="droMoj2";}
		if (Genome.equals("A. gambiae") || Genome.equals("A. gambiae Feb.2003/IAGEC_MOZ2")){dataBase="anoGam1";}
		if (Genome.equals("A. mellifera") || Genome.equals("A. mellifera Jan.2005/Baylor2.0")){dataBase="apiMel2";}
		if (Genome.equals("C. intestinalis") || Genome.equals("C. intestinalis Mar.2005/JGI2.1")){dataBase="ci2";}
		if (Genome.equals("C. remanei") || Genome.equals("C. remanei May.2007/WUGSC15.0.1")){dataBase="caeRem3";}
		if (Genome.equals("C. brenneri") || Genome.equals("C. brenneri Feb.2008/WUGS6.0.1")){dataBase="caePb2";}
		if (Genome.equals("C. japonica") || Genome.equals("C. japonica Mar.2008/WUGSC3.0.2")){dataBase="caeJap1";}
		if (Genome.equals("S. cerevisiae") || Genome.equals("S. cerevisiae Apr.2011/SacCer_Apr2011")){dataBase="sacCer3";}//Saccharomyces cerevisiae (baker's yeast)(Yeast)
		if (Genome.equals("S. purpuratus") || Genome.equals("S. purpuratus Sep.2006/Baylor2.1")){dataBase="strPur2";}
		if (Genome.equals("P. pacificus") || Genome.equals("P. pacificus Feb.2007/WUGSC5.0")){dataBase="priPac1";}
		return dataBase;
	}
	/**
	 * Fetches the repeat-masker track for chr Chromosome between debut and fin. It records up to
	 * 10 distinct elements (start, name and overlap length with the window) in DEBcoord, TEcoord
	 * and SIZEcoord.
	 */
	public void GetCoordinates(String Chromosome,String debut,String fin,String Genome){
		String chr="";//Chromosome
		int deb=Integer.decode(debut);//debut de la sequence
		int end=Integer.decode(fin);//fin de la sequence
		String DATABASE="";//Database du genome
		String cheminURL="";
		chr=Chromosome;
		DATABASE=DatabaseGenome(Genome);
		cheminURL="http://genome.ucsc.edu/cgi-bin/hgTracks?hgHubConnect.destUrl=../cgi-bin/hgTracks&db="+DATABASE+"&position=chr"+chr+":"+debut+"-"+fin+"&hgt.suggest=&hgt.suggestTrack=knownGene&rmsk=full&pix=800&Submit=submit&hgsid=209485393&hgt.newJQuery=1";
		/*Explication URL
		 * hgHubConnect.destUrl=../cgi-bin/hg	
		Tracks
			Base de donnees
				db=hg19
			Chromosome
				position=chr5:151252201-151723853
		
		*/
		int[] ChkboolPos=new int[end-deb+1];
		for (int j=0;j<end-deb;j++){
			ChkboolPos[j]=0;
		}
		try{
			URL URL = new URL(cheminURL);
            URLConnection conn = URL.openConnection();
            conn.setDoOutput(true);

            BufferedReader html =new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line=""; 
            boolean valide=false;
            while ((line = html.readLine()) != null) {
            	// Length checks come before each substring so short lines cannot throw
            	// StringIndexOutOfBoundsException. A length above 18 guarantees the 19 characters
            	// that substring(0,19) needs.
            	if (line.length()>=16){
            		// valide is true only from the rmsk row opening up to its closing </TR>. This
            		// way only AREA entries of that track are read.
            		if (line.substring(0,16).equals("<TR id='tr_rmsk'")){
            			valide=true;
            		}
            	}
            	if (valide==true){
            		if (line.length()>18){
            			if (line.substring(0,19).equals("   <AREA SHAPE=RECT")){
            				int count=0;
            				// Reads the sixth quote-delimited piece, split on '='. Entries whose
            				// last '=' piece is "dense" are ignored.
            				String[] donnees=line.split("'")[5].split("=");
            				if (donnees[donnees.length-1].equals("dense")==false){
            					// The third and fourth '=' pieces, each with its last two
            					// characters dropped, are read as the element's start and end.
            					int Deb=Integer.decode(donnees[2].substring(0,donnees[2].length()-2));
                				int Fin=Integer.decode(donnees[3].substring(0,donnees[3].length()-2));
                				boolean Repeat=false;
                				// An element counts as already recorded when its start equals a
                				// stored start, whatever its name.
                				for (int j=0;j<nbCoord;j++){
                					if (Deb==DEBcoord[j]){
                						Repeat=true;
                					}
                				}
                				// Stops at 10 because the coordinate arrays have 10 slots.
                				if (Repeat==false && nbCoord<10){
                					// Clips the element to the window, as offsets from deb.
                					// Example: deb=100, end=200 and an element from 150 to 250
                					// give minimum 50, maximum 100, so the overlap is 50.
                					int minimum=0;
                					int maximum=end-deb;
                					if (Deb>deb){minimum=Deb-deb;}
                					if (Fin<end){maximum=Fin-deb;}
                					for (int j=minimum;j<maximum;j++){
                						ChkboolPos[j]=1;
                 					}
                					// Counts and clears the mask in the same pass, so it is empty
                					// again for the next element.
                					for (int j=0;j<end-deb;j++){
                 						if (ChkboolPos[j]==1){
                 							count++;
                 							ChkboolPos[j]=0;
                 						}
                 					}
                					SIZEcoord[nbCoord]=count;
                					DEBcoord[nbCoord]=Deb;
                					TEcoord[nbCoord]=donnees[5];
                					nbCoord++;
                				}
            				}
            			}
            		}
            	}
            	if (line.equals("</TR>")==true && valide==true){
            		valide=false;
            	}
            }
            html.close();
            // -1 marks a page that was read but held no element, as opposed to the initial 0.
            // After an exception nbCoord is left as it was.
            if (nbCoord==0){
            	nbCoord=-1;
            }
            
		}
		catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
	}
	/**
	 * Sends Sequence in the query string as given and returns the whole page, with lines joined by
	 * '\n'. If the read fails, it returns whatever was read before the failure, possibly an empty
	 * string.
	 */
	public String ResultBLAT(String Genome,String Sequence){
		/*ResultBLAT: permet de recuperer les donnees du BLAT faites sur SantaCruz et les mets sous forme de String
		 * Genome: Choix du genome dans lequel faire la recherche
		 * Sequence: Sequence analyse dans le BLAT
		 * RESULTAT: resultat du BLAT de SantaCruz*/		
		String dataBase="";
		String giveResult="";
		String cheminURL="";
		dataBase=DatabaseGenome(Genome);
		cheminURL="http://genome.ucsc.edu/cgi-bin/hgBlat?db="+dataBase+"&type=D&userSeq="+Sequence;
		try{
			URL URL = new URL(cheminURL);
            URLConnection conn = URL.openConnection();
            conn.setDoOutput(true);
            BufferedReader html =new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line=""; 
            while ((line = html.readLine()) != null) {
            	giveResult=giveResult+line+"\n";
            }
            html.close();
		} catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		return giveResult;
	}
	/**
	 * Collects every line containing "YourSeq". Setting j to the line length stops the scan after
	 * the first match, so each line counts once. nbHit keeps counting past 5000 while only the
	 * first 5000 lines are stored.
	 */
	public void ligneInfo(String result){
		/*ligneInfo: permet de reconnaitre les sequences possible recuperees par le BLAT et on les stock dans une liste (Hits)
		result: Resultat du BLAT*/
		String[] copy=result.split("\n");
		for (int i=0;i<copy.length;i++){
			String ligne=copy[i];
			for (int j=0;j<ligne.length();j++){
				if (ligne.charAt(j)=='Y'){
					if (ligne.startsWith("YourSeq",j)){
						if (nbHit<5000){
							Hits[nbHit]=ligne;
						}
						j=ligne.length();
						nbHit++;
					}
				}
			}
		}
	}
	/**
	 * Parses one hit line into slot countHit. col counts only non-empty tokens, so runs of spaces
	 * between fields do not shift the columns.
	 */
	public void InformationUtileBLAT(String tabBLAT){
		/*InformationUtileBLAT: recuperation de toutes les donnees utiles apres l analyse du BLAT
		 * col5: Similarite mesuree(%)
		 * col6: Chromosome
		 * col7: Sens
		 * col8: premiere coordonnees de la sequence
		 * col9: seconde coords de la sequence
		 * col10:longueur de la sequence
		 * colFin:lien vers la page web sur SantaCruz on trouve la sequence similaire
		 * tabBLAT: Donnee du BLAT	*/
		String[] copy=tabBLAT.split("YourSeq");
		String result=copy[copy.length-1];
		String data=" ";
		String[] resultData=result.split(data);
		int col=0;
		for (int i=0;i<resultData.length;i++){
			if (resultData[i].equals("")==false){col++;}
			if (col==5){
				if (resultData[i].equals("")==false){
					// Drops the last character of the similarity field before parsing, for example
					// "98.5%" becomes 98.5.
					String copyTest=resultData[i].substring(0,resultData[i].length()-1);
					Similarite[countHit]=Double.parseDouble(copyTest);
				}
			}
			if (col==6){
				if (resultData[i].equals("")==false){
					boolean ChkDoublon=false;
					Chrom[countHit]=resultData[i];
					// nbChrom counts each chromosome once, the first time it appears among the
					// hits.
					for (int j=0;j<countHit;j++){
						if (resultData[i].equals(Chrom[j])==true){
							ChkDoublon=true;
							j=countHit;
						}
					}
					if (ChkDoublon==false){nbChrom++;}
				}
			}
			if (col==7){
				if (resultData[i].equals("")==false){
					sens[countHit]=resultData[i];
				}
			}
			if (col==8){
				if (resultData[i].equals("")==false){
					DEB[countHit]=Integer.parseInt(resultData[i]);
				}
			}
			if (col==9){
				if (resultData[i].equals("")==false){
					FIN[countHit]=Integer.parseInt(resultData[i]);
				}
			}
			if (col==10){
				if (resultData[i].equals("")==false){
					taille[countHit]=Integer.parseInt(resultData[i]);
				}
			}
		}
		String[] fin=tabBLAT.split(data);
		// The link is the fourth single-space token of the whole line, with its first 8 and last
		// 13 characters removed, then appended to the host.
		lien[countHit]="http://genome.ucsc.edu"+fin[3].substring(8,fin[3].length()-13);
		countHit++;
		// hit similaire: taille a 20% pres de celle de la sequence etudiee
		// et similarite d'au moins 80%
		if (this.taille[countHit-1]>=this.longueur*4/5 && this.taille[countHit-1]<=this.longueur*6/5 && this.Similarite[countHit-1]>=80){
			boolean ChkDoublon=false;
			// The new ChromSIM entry is written at nbSim before the check. The loop stops below
			// nbSim, so the entry is never compared with itself, and ChrSim counts distinct
			// chromosomes among similar hits.
			this.ChromSIM[nbSim]=this.Chrom[countHit-1];
			for (int k=0;k<nbSim;k++){
				if (this.Chrom[countHit-1].equals(this.ChromSIM[k])==true){
					ChkDoublon=true;
					k=nbSim;
				}
			}
			if (ChkDoublon==false){ChrSim++;}
			// The start coordinates stored here are what DistanceHit sorts.
			this.simHits[nbSim]=this.DEB[countHit-1];
			nbSim++;
		}
	}
	public void SequencesBLAT(int copieLien,int i){
		/*SequencesBLAT: recuperation des sequences similaires a la sequence etudie
		copieLien: emplacement du lien du hits cible
		i: Hit cible	*/
		//tableauAM: 10e ligne de la page du hit
		String tableauAM="";
		String cheminURL="";
		cheminURL=lien[copieLien];
		try{
			URL URL = new URL(cheminURL);
            URLConnection conn = URL.openConnection();
            conn.setDoOutput(true);
            BufferedReader html =new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line=""; 
            int count=0;
            while ((line = html.readLine()) != null) {
            	count++;
            	if (count==10){
            		tableauAM=line;
            	}
            }
            html.close();
		} catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // If the first page fails, Align[i] is left empty. If the second fetch fails, the
            // alignment is built from whatever text was read before the failure.
            Align[i]="";
            return;
        }
		String[] tab=tableauAM.split("\"");
		bonLien[i]="http://genome.ucsc.edu"+tab[1].substring(2,tab[1].length());
		String texteAlign="";
		try{
			URL URL = new URL(bonLien[i]);
            URLConnection conn = URL.openConnection();
            conn.setDoOutput(true);
            BufferedReader html =new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line=""; 
            int count=0;
            while ((line = html.readLine()) != null) {
            	if (line.equals("<PRE><TT>")){
            		count++;
            	}
            	// Keeps the lines from the second "<PRE><TT>" marker onward, with HTML tags
            	// stripped.
            	if (count==2){
            		line=line.replaceAll("<[^>]*>", "");
            		texteAlign=texteAlign+line+"\n";
            	}
            }
            html.close();
		} catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		String[] lignes=texteAlign.split("\n");
		Align[i]="";
		// Skips the first and last lines and keeps at most the first five space-separated tokens
		// of each line, joined with no separator.
		for (int j=1;j<lignes.length-1;j++){
			String[] chaine=lignes[j].split(" ");
			if (chaine.length>5){
				for (int k=0;k<5;k++){
					Align[i]=Align[i]+chaine[k];
				}
			}
			else{
				for (int k=0;k<chaine.length;k++){
					Align[i]=Align[i]+chaine[k];
				}
			}
		}
		Align[i]=Align[i].toUpperCase();
	}
	/**
	 * Same link extraction as SequencesBLAT, but reading stops after 11 lines and the result goes
	 * to pageWeb.
	 */
	public void RecupWEBpage(int copieLien){
		String tableauAM="";
		String cheminURL="";
		cheminURL=lien[copieLien];
		try{
			URL URL = new URL(cheminURL);
            URLConnection conn = URL.openConnection();
            conn.setDoOutput(true);
            BufferedReader html =new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line=""; 
            int count=0;
            while ((line = html.readLine()) != null && count<11) {
            	count++;
            	if (count==10){
            		tableauAM=line;
            	}
            }
            html.close();
		} catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            pageWeb="";
            return;
        }
		String[] tab=tableauAM.split("\"");
		pageWeb="http://genome.ucsc.edu"+tab[1].substring(2,tab[1].length());
	}
	/**
	 * Needs nbSim of at least 1, because tri[0] is written unconditionally. It sorts the starts by
	 * repeatedly picking the smallest one above the previous pick, so equal starts are kept once
	 * and the leftover slots hold 1000000000. Example: starts 500, 100, 300 give tri 100, 300, 500
	 * and gaps 200 and 200.
	 */
	public void DistanceHit(){
		int[] tri=new int[nbSim];
		int minimum=1000000000;
		for (int i=0;i<nbSim;i++){
			if (minimum>this.simHits[i]){
				minimum=this.simHits[i];
			}
		}
		tri[0]=minimum;
		for (int j=1;j<nbSim;j++){
			minimum=1000000000;
			for (int i=0;i<nbSim;i++){
				if (minimum>this.simHits[i] && tri[j-1]<this.simHits[i]){
					minimum=this.simHits[i];
				}
			}
			tri[j]=minimum;
		}
		for (int i=1;i<nbSim;i++){
			int res=Math.abs(tri[i]-tri[i-1]);
			// Each gap is divided by nbSim-1 in integer arithmetic before being added, so every
			// term truncates. Example: with nbSim=3, a gap of 5 contributes 2.
			moyDIST=moyDIST+res/(nbSim-1);
			if (minDIST>res){
				minDIST=res;
			}
			if (maxDIST<res){
				maxDIST=res;
			}
		}
	}
}
