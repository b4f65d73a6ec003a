/*
 * Builds the search filter screen for two search pages and turns the chosen spinner labels into a
 * query string of URL parameters. The active page comes from SearchTabFragment.whichPage. Page 0
 * uses the content, class, image size, photo property, document type, book type and book class
 * spinners, while page 1 uses the three ebaDers spinners. Each spinner has its own
 * ItemSelectedListener, which shows or hides dependent spinners and copies the selected labels
 * into the fragment's string fields. The apply button reads those fields, builds the parameters,
 * stores the query and spinner positions in static App fields, and swaps in a new
 * SearchTabFragment; the next onCreateView restores those positions.
 */
package tr.gov.mirorio.ebamobil.View.SearchView;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.hesap.R;

/**
 * Its state lives partly in its own fields and partly in static fields of App and
 * SearchTabFragment, so selections and queries outlive this fragment when it is replaced.
 */
public class SearchFilter extends BaseFragment {

	    /**
	     * The first seven spinners serve page 0 and the three ebaDers ones serve page 1; the apply
	     * handler hides all ten after a search.
	     */
	    private Spinner contentSpinner, sizeSpinner, propertySpinner, documentTypeSpinner, bookTypeSpinner, classSpinner, allClassSpinner,
	    ebaDersClassSpinner, ebaDersLessonsSpinner,ebaDersContentSpinner;
	    Button applyButton, clearButton;
	    FragmentManager fragmentManager;
	    /**
	     * Two groups of state. The raw labels (contentType through educationalType) are written by
	     * ItemSelectedListener on each selection. The Param pieces are each either empty or an
	     * "&name=value" fragment and are rebuilt on apply. classroomCode starts as "0" and
	     * otherwise holds the book class spinner position as text.
	     */
	    String contentType = "", schoolLevel = "", imageSize = "", photoType = "", documentType = "", bookType = "", classroom = "", classroomNumber,
	    		classroomSelection = "", course = "", educationalType = "", contentTypeParam= "", schoolTypesParam = "", imageSizeParam = "", photoTypeParam = "", 
	    		documentTypeParam = "", bookTypeParam = "", bookTypeValue = "", classroomCode = "0", classroomsParam = "", classroomFilterParam = "", coursesParam = "",
	    		educationalTypeParam = "";
	    
	    /**
	     * Concatenation of the non-empty pieces from the last apply; it is copied to
	     * App.ebaSearchQuery or App.ebaDersSearchQuery depending on the page.
	     */
	    String searchQuery;
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	        // Inflated without attaching, since the fragment system adds the returned view to
	        // container itself.
	        View rootView = inflater.inflate(R.layout.search_filter_layout,
	                container, false);
	        
	        // Kept for the apply handler, which replaces R.id.containerView through this manager.
	        fragmentManager = getFragmentManager();
	        applyButton = (Button) rootView.findViewById(R.id.apply_button); 
	        clearButton = (Button) rootView.findViewById(R.id.clear_button);
            contentSpinner = (Spinner) rootView.findViewById(R.id.spinner_content);
            classSpinner = (Spinner) rootView.findViewById(R.id.spinner_class);
            sizeSpinner = (Spinner) rootView.findViewById(R.id.spinner_size);
            propertySpinner = (Spinner) rootView.findViewById(R.id.spinner_property);
            documentTypeSpinner = (Spinner) rootView.findViewById(R.id.spinner_document_type);
            bookTypeSpinner = (Spinner) rootView.findViewById(R.id.spinner_book_type);
            allClassSpinner = (Spinner) rootView.findViewById(R.id.spinner_all_class);
            ebaDersClassSpinner = (Spinner) rootView.findViewById(R.id.spinner_eba_ders_class);
            ebaDersLessonsSpinner = (Spinner) rootView.findViewById(R.id.spinner_eba_ders_lessons);
            ebaDersContentSpinner = (Spinner) rootView.findViewById(R.id.spinner_eba_ders_content);

                // A saved value of -1 means no stored position, so the spinner keeps its layout
                // default. These selections are restored before any listener exists, so the
                // ItemSelectedListener instances created below snapshot the restored labels in
                // their field initializers.
                if(App.contentLastValue != -1)
                    contentSpinner.setSelection(App.contentLastValue);
                if(App.sizeLastValue != -1)
                    sizeSpinner.setSelection(App.sizeLastValue);
                if(App.propertyLastValue != -1)
                    propertySpinner.setSelection(App.propertyLastValue);
                if(App.documentLastValue != -1)
                    documentTypeSpinner.setSelection(App.documentLastValue);
                if(App.bookLastValue != -1)
                    bookTypeSpinner.setSelection(App.bookLastValue);
                if(App.classLastValue != -1)
                    classSpinner.setSelection(App.classLastValue);
                if(App.allClassLastValue != -1)
                    allClassSpinner.setSelection(App.allClassLastValue);
                if(App.ebaDersClassLastValue != -1)
                    ebaDersClassSpinner.setSelection(App.ebaDersClassLastValue);
                if(App.ebaDersContentLastValue != -1)
                    ebaDersContentSpinner.setSelection(App.ebaDersContentLastValue);
                if(App.ebaDersLessonLastValue != -1)
                    ebaDersLessonsSpinner.setSelection(App.ebaDersLessonLastValue);

                // Clear forgets the saved positions for both pages and moves every spinner back to
                // position 0; it leaves the query strings already stored in App untouched.
                clearButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                       App.contentLastValue = -1;
                       App.sizeLastValue = -1;
                       App.propertyLastValue = -1;
                       App.documentLastValue = -1;
                       App.bookLastValue = -1;
                       App.classLastValue = -1;
                       App.allClassLastValue = -1;
                       App.ebaDersClassLastValue = -1;
                       App.ebaDersLessonLastValue = -1;
                       App.ebaDersContentLastValue = -1;

                        contentSpinner.setSelection(0);
                        sizeSpinner.setSelection(0);
                        propertySpinner.setSelection(0);
                        documentTypeSpinner.setSelection(0);
                        bookTypeSpinner.setSelection(0);
                        classSpinner.setSelection(0);
                        allClassSpinner.setSelection(0);
                        ebaDersClassSpinner.setSelection(0);
                        ebaDersContentSpinner.setSelection(0);
                        ebaDersLessonsSpinner.setSelection(0);
                    }
                });
           
            // Apply builds a query only for the active page; for any other whichPage value it just
            // hides the spinners.
            applyButton.setOnClickListener(new View.OnClickListener()   {

                @Override
                public void onClick(View v) {
                    if(SearchTabFragment.whichPage == 0) {
                        contentSpinner.setVisibility(View.VISIBLE);
                        // All page 0 pieces are emptied first, so a filter dropped since the last
                        // apply does not carry its old value into the new query.
                        contentTypeParam = schoolTypesParam = imageSizeParam = photoTypeParam = documentTypeParam = bookTypeParam = classroomsParam = "";
                        // content param start
                        if(!contentType.equalsIgnoreCase("tüm içerikler")) {
                            // Uri.encode percent-encodes the label, so non-ASCII letters are sent
                            // as UTF-8 escapes, e.g. "Görsel" becomes "G%C3%B6rsel".
                            contentTypeParam = "&type="+Uri.encode(contentType);
                            // This is the only position saved conditionally: when the label is
                            // "tüm içerikler", App.contentLastValue keeps whatever it held before.
                            App.contentLastValue = contentSpinner.getSelectedItemPosition();
                        }
                        // content param end

                        // class param start
                        if(!schoolLevel.equalsIgnoreCase("Sınıf Seviyesi")) {
                            // Labels are matched case-insensitively against fixed text; an
                            // unmatched label leaves schoolTypesParam empty, so the query omits
                            // it.
                            if(schoolLevel.equalsIgnoreCase("İlkokul (1 - 4. Sınıf)"))
                                schoolTypesParam = "&schooltypes=ilkokul";
                            else if(schoolLevel.equalsIgnoreCase("Ortaokul (5 - 8. Sınıf)"))
                                schoolTypesParam = "&schooltypes=ortaokul";
                            else if(schoolLevel.equalsIgnoreCase("Lise (9 - 12. Sınıf)"))
                                schoolTypesParam = "&schooltypes=lise";
                        }
                        // class param end

                        // görsel filter param start
                        if(!imageSize.equalsIgnoreCase("boyut")) {
                            // Each size label maps to a fixed English value, and an unmatched
                            // label leaves imageSizeParam empty.
                            if(imageSize.equalsIgnoreCase("çok büyük"))
                                imageSizeParam = "&imagesizes=xlarge";
                            else if(imageSize.equalsIgnoreCase("büyük"))
                                imageSizeParam = "&imagesizes=large";
                            else if(imageSize.equalsIgnoreCase("orta"))
                                imageSizeParam = "&imagesizes=medium";
                            else if(imageSize.equalsIgnoreCase("küçük"))
                                imageSizeParam = "&imagesizes=small";
                        }

                        // The "özellik" label means no property filter. The colour option sends
                        // "Renkli,+Dijital" literally, without going through Uri.encode.
                        if(!photoType.equalsIgnoreCase("özellik")) {
                            if(photoType.equalsIgnoreCase("renkli"))
                                photoTypeParam = "&phototypes=Renkli,+Dijital";
                            else if(photoType.equalsIgnoreCase("siyah-beyaz"))
                                photoTypeParam = "&phototypes=siyah-beyaz";
                        }
                        // görsel filter param end

                        // dokuman filter param start
                        if(!documentType.equalsIgnoreCase("doküman türü")) {
                            // Each document label maps to a fixed value; an unmatched label sends
                            // nothing.
                            if(documentType.equalsIgnoreCase("Metin Belgesi (Word)"))
                                documentTypeParam = "&documenttypes=word";
                            else if(documentType.equalsIgnoreCase("Sunu Belgesi (Powerpoint)"))
                                documentTypeParam = "&documenttypes=powerpoint";
                            else if(documentType.equalsIgnoreCase("Hesap Tablosu (Excel)"))
                                documentTypeParam = "&documenttypes=excel";
                            else if(documentType.equalsIgnoreCase("PDF (OpenOffice)"))
                                documentTypeParam = "&documenttypes=openoffice";
                        }
                        // dokuman filter param end

                        // kitap filter param start
                        if(!bookType.equalsIgnoreCase("Kitap türü")) {
                            // Whitespace is removed before the value goes into the query, so "Ders
                            // ve Çalışma Kitabı" is sent as "DersveÇalışmaKitabı", encoded. Every listed
                            // book type uses this same stripped form.
                            bookTypeValue = Uri.encode(bookType.replaceAll("\\s+",""));
                            // A label missing from this list leaves bookTypeParam empty, even
                            // though bookTypeValue was already computed.
                            if(bookType.equalsIgnoreCase("Ders Kitabı"))
                                bookTypeParam = "&booktypes="+bookTypeValue;
                            else if(bookType.equalsIgnoreCase("Çalışma Kitabı"))
                                bookTypeParam = "&booktypes="+bookTypeValue;
                            else if(bookType.equalsIgnoreCase("Ders ve Çalışma Kitabı"))
                                bookTypeParam = "&booktypes="+bookTypeValue;
                            else if(bookType.equalsIgnoreCase("Öğretmen Kitabı"))
                                bookTypeParam = "&booktypes="+bookTypeValue;
                            else if(bookType.equalsIgnoreCase("Kültür Kitabı"))
                                bookTypeParam = "&booktypes="+bookTypeValue;
                            else if(bookType.equalsIgnoreCase("Genel"))
                                bookTypeParam = "&booktypes="+bookTypeValue;
                        }

                        // classroom holds the book class label. "genel" sends 0, and any other
                        // non-default label sends classroomCode, the position captured while
                        // content was "Kitap"; position 3 gives "&classrooms=3".
                        if(!classroom.equalsIgnoreCase("Tüm Sınıflar")) {
                            if(classroom.equalsIgnoreCase("genel"))
                                classroomsParam = "&classrooms=0";
                            else {
                                classroomsParam = "&classrooms="+classroomCode;
                            }
                        }
                        // kitap filter param end

                        App.sizeLastValue = sizeSpinner.getSelectedItemPosition();
                        // These positions are saved for every page 0 spinner, visible or not, so
                        // the next onCreateView restores the full selection.
                        App.propertyLastValue = propertySpinner.getSelectedItemPosition();
                        App.documentLastValue = documentTypeSpinner.getSelectedItemPosition();
                        App.bookLastValue = bookTypeSpinner.getSelectedItemPosition();
                        App.classLastValue = classSpinner.getSelectedItemPosition();
                        App.allClassLastValue = allClassSpinner.getSelectedItemPosition();

                        // search query start
                        searchQuery = contentTypeParam + schoolTypesParam + imageSizeParam + photoTypeParam + documentTypeParam + bookTypeParam + classroomsParam;
                        // With "Görsel" and size "büyük" chosen and every other filter at its
                        // placeholder, the stored query is "&type=G%C3%B6rsel&imagesizes=large".
                        App.ebaSearchQuery = searchQuery;
                        // search query end

                        SearchTabFragment.page = 0;
                        // page is set before the new SearchTabFragment is created, so it is in
                        // place when that fragment starts; the back stack entry lets back return
                        // to this screen.
                        fragmentManager.beginTransaction().replace(R.id.containerView, new SearchTabFragment()).addToBackStack(null).commit();
                    }else if(SearchTabFragment.whichPage == 1) {
                        // Page 1 resets only its own three pieces; the page 0 pieces and
                        // App.ebaSearchQuery keep their values.
                        classroomFilterParam = coursesParam = educationalTypeParam = "";
                        // class filter param start
                        if(!classroomSelection.equalsIgnoreCase("sınıflar")) {
                            // Every non-digit is stripped before parsing, so a label such as "5.
                            // Sınıf" gives 5 and then "&classrooms=5"; parsing also drops leading
                            // zeros.
                            int num = Integer.parseInt(classroomSelection.replaceAll("[\\D]", ""));
                            classroomNumber = String.valueOf(num);
                            classroomFilterParam = "&classrooms="+classroomNumber;
                        }

                        // course filter param start
                        if(!course.equalsIgnoreCase("Dersler")) {
                            // The course label is sent as chosen, only percent-encoded.
                            coursesParam = "&courses="+Uri.encode(course);
                        }

                        // educational filter param start
                        if(!educationalType.equalsIgnoreCase("İçerik Türleri")) {
                            // Each known label maps to a fixed comma-separated code list sent as
                            // given; the final else keeps the piece empty for any other label.
                            if(educationalType.equalsIgnoreCase("Konu Anlatımları"))
                                educationalTypeParam = "&educationaltypes=101,102,104,105,106,201,202,301,304,305,401,402,403,406";
                            else if(educationalType.equalsIgnoreCase("Çözümlü örnek"))
                                educationalTypeParam = "&educationaltypes=302";
                            else if(educationalType.equalsIgnoreCase("alıştırma"))
                                educationalTypeParam = "&educationaltypes=3,5";
                            else if(educationalType.equalsIgnoreCase("oyun"))
                                educationalTypeParam = "&educationaltypes=405,503";
                            else
                                educationalTypeParam = "";
                        }

                        // Page 1 positions are saved unconditionally, for all three spinners.
                        App.ebaDersClassLastValue = ebaDersClassSpinner.getSelectedItemPosition();
                        App.ebaDersLessonLastValue = ebaDersLessonsSpinner.getSelectedItemPosition();
                        App.ebaDersContentLastValue = ebaDersContentSpinner.getSelectedItemPosition();

                        searchQuery = "";
                        // search query start
                        searchQuery = classroomFilterParam + coursesParam + educationalTypeParam;
                        App.ebaDersSearchQuery = searchQuery;
                        // search query end

                        SearchTabFragment.page = 1;
                        fragmentManager.beginTransaction().replace(R.id.containerView, new SearchTabFragment()).addToBackStack(null).commit();
                    }

                    // This runs for either page after the transaction is committed and hides every
                    // spinner, including the content spinner made visible at the start of the page
                    // 0 branch.
                    contentSpinner.setVisibility(View.GONE);
                    classSpinner.setVisibility(View.GONE);
                    sizeSpinner.setVisibility(View.GONE);
                    propertySpinner.setVisibility(View.GONE);
                    documentTypeSpinner.setVisibility(View.GONE);
                    bookTypeSpinner.setVisibility(View.GONE);
                    allClassSpinner.setVisibility(View.GONE);
                    ebaDersClassSpinner.setVisibility(View.GONE);
                    ebaDersLessonsSpinner.setVisibility(View.GONE);
                    ebaDersContentSpinner.setVisibility(View.GONE);
                 }
            });
                              
            // Only the active page's spinners get listeners. On page 0 the dependent spinners'
            // visibility is left to ItemSelectedListener, which picks them from the content label.
            if(SearchTabFragment.whichPage == 0)    {
                contentSpinner.setVisibility(View.VISIBLE);
                classSpinner.setVisibility(View.VISIBLE);
                ebaDersClassSpinner.setVisibility(View.GONE);
                ebaDersLessonsSpinner.setVisibility(View.GONE);
                ebaDersContentSpinner.setVisibility(View.GONE);
                // Each spinner gets its own listener instance, and each instance keeps its own
                // copy of all ten labels.
                contentSpinner.setOnItemSelectedListener(new ItemSelectedListener());
                classSpinner.setOnItemSelectedListener(new ItemSelectedListener());
                sizeSpinner.setOnItemSelectedListener(new ItemSelectedListener());
                propertySpinner.setOnItemSelectedListener(new ItemSelectedListener());
                documentTypeSpinner.setOnItemSelectedListener(new ItemSelectedListener());
                bookTypeSpinner.setOnItemSelectedListener(new ItemSelectedListener());
                allClassSpinner.setOnItemSelectedListener(new ItemSelectedListener());
                return rootView;
            } else if(SearchTabFragment.whichPage == 1) {
                ebaDersClassSpinner.setVisibility(View.VISIBLE);
                ebaDersLessonsSpinner.setVisibility(View.VISIBLE);
                ebaDersContentSpinner.setVisibility(View.VISIBLE);
                contentSpinner.setVisibility(View.GONE);
                classSpinner.setVisibility(View.GONE);
                sizeSpinner.setVisibility(View.GONE);
                propertySpinner.setVisibility(View.GONE);
                documentTypeSpinner.setVisibility(View.GONE);
                bookTypeSpinner.setVisibility(View.GONE);
                allClassSpinner.setVisibility(View.GONE);
                ebaDersClassSpinner.setOnItemSelectedListener(new ItemSelectedListener());
                ebaDersLessonsSpinner.setOnItemSelectedListener(new ItemSelectedListener());
                ebaDersContentSpinner.setOnItemSelectedListener(new ItemSelectedListener());
                return rootView;
            }
	        
	        // Reached only when whichPage is neither 0 nor 1; the view is inflated but not
	        // returned.
	        return null;
	    }
	    
	    /**
	     * It is an inner class so its initializers can read the fragment's spinners; an instance
	     * must be created only after onCreateView has looked all ten up, or those reads fail. On
	     * each event it refreshes the labels for the active page, then writes all ten into the
	     * fragment fields, so the fragment holds the copy of whichever listener fired last.
	     */
	    public class ItemSelectedListener implements AdapterView.OnItemSelectedListener  {
	    
	    	/**
	    	 * Snapshot of every spinner's label at construction. String.valueOf turns a missing
	    	 * selection into "null" instead of failing.
	    	 */
	    	String contentText = String.valueOf(contentSpinner.getSelectedItem()), 
	    			classText = String.valueOf(classSpinner.getSelectedItem()),
	    			sizeText = String.valueOf(sizeSpinner.getSelectedItem()),
	    			propertyText = String.valueOf(propertySpinner.getSelectedItem()),
	    			documentText = String.valueOf(documentTypeSpinner.getSelectedItem()),
	    			bookText = String.valueOf(bookTypeSpinner.getSelectedItem()),
	    			allClassText = String.valueOf(allClassSpinner.getSelectedItem()),
	    			ebaDersClassText = String.valueOf(ebaDersClassSpinner.getSelectedItem()),
	    			ebaDersLessonsText = String.valueOf(ebaDersLessonsSpinner.getSelectedItem()),
	    			ebaDersContentText = String.valueOf(ebaDersContentSpinner.getSelectedItem());
	    	
	    	@Override
	        public void onItemSelected(AdapterView<?> parent, View view, int pos,
	                long id) {
	            if(SearchTabFragment.whichPage == 0)   {
	            	// The content label decides which page 0 filters apply: "Görsel" shows size
	            	// and property, "Doküman" shows document type, "Kitap" shows book type and
	            	// book class, and any other label shows only the class spinner.
	            	if(String.valueOf(contentSpinner.getSelectedItem()).equalsIgnoreCase("Görsel"))	{
		                sizeSpinner.setVisibility(View.VISIBLE);
		                classSpinner.setVisibility(View.VISIBLE);
		                propertySpinner.setVisibility(View.VISIBLE);
		                documentTypeSpinner.setVisibility(View.GONE);
		                bookTypeSpinner.setVisibility(View.GONE);
		                allClassSpinner.setVisibility(View.GONE);

		                sizeText = String.valueOf(sizeSpinner.getSelectedItem());
		                propertyText = String.valueOf(propertySpinner.getSelectedItem());
		                // Filters hidden by this choice take the label at position 0 instead of
		                // their selection. A choice made before switching content type is
		                // therefore dropped from the query, as long as position 0 holds the
		                // placeholder the apply handler skips.
		                documentText = String.valueOf(documentTypeSpinner.getItemAtPosition(0));
		                bookText = String.valueOf(bookTypeSpinner.getItemAtPosition(0));
		                allClassText = String.valueOf(allClassSpinner.getItemAtPosition(0));
		            } else if(String.valueOf(contentSpinner.getSelectedItem()).equalsIgnoreCase("Doküman"))  {
		                sizeSpinner.setVisibility(View.GONE);
		                propertySpinner.setVisibility(View.GONE);
		                documentTypeSpinner.setVisibility(View.VISIBLE);
		                classSpinner.setVisibility(View.VISIBLE);
		                bookTypeSpinner.setVisibility(View.GONE);
		                allClassSpinner.setVisibility(View.GONE);

		                documentText = String.valueOf(documentTypeSpinner.getSelectedItem());
		                sizeText = String.valueOf(sizeSpinner.getItemAtPosition(0));
		                propertyText = String.valueOf(propertySpinner.getItemAtPosition(0));
		                bookText = String.valueOf(bookTypeSpinner.getItemAtPosition(0));
		                allClassText = String.valueOf(allClassSpinner.getItemAtPosition(0));
		            } else if(String.valueOf(contentSpinner.getSelectedItem()).equalsIgnoreCase("Kitap"))  {
		                sizeSpinner.setVisibility(View.GONE);
		                propertySpinner.setVisibility(View.GONE);
		                documentTypeSpinner.setVisibility(View.GONE);
		                classSpinner.setVisibility(View.GONE);
		                bookTypeSpinner.setVisibility(View.VISIBLE);
		                allClassSpinner.setVisibility(View.VISIBLE);

		                bookText = String.valueOf(bookTypeSpinner.getSelectedItem());
		                allClassText = String.valueOf(allClassSpinner.getSelectedItem());
		                // The book class code is the spinner position as text, which the apply
		                // handler sends as the classrooms value.
		                classroomCode = String.valueOf(allClassSpinner.getSelectedItemPosition());
		                sizeText = String.valueOf(sizeSpinner.getItemAtPosition(0));
		                propertyText = String.valueOf(propertySpinner.getItemAtPosition(0));
		                documentText = String.valueOf(documentTypeSpinner.getItemAtPosition(0));
		                // The class label is reset here so that no schoolTypesParam is sent for
		                // books.
		                classText = String.valueOf(classSpinner.getItemAtPosition(0));
		            } else  {
		                classSpinner.setVisibility(View.VISIBLE);
		                sizeSpinner.setVisibility(View.GONE);
		                propertySpinner.setVisibility(View.GONE);
		                documentTypeSpinner.setVisibility(View.GONE);
		                bookTypeSpinner.setVisibility(View.GONE);
		                allClassSpinner.setVisibility(View.GONE);

		                sizeText = String.valueOf(sizeSpinner.getItemAtPosition(0));
		                propertyText = String.valueOf(propertySpinner.getItemAtPosition(0));
		                documentText = String.valueOf(documentTypeSpinner.getItemAtPosition(0));
		                bookText = String.valueOf(bookTypeSpinner.getItemAtPosition(0));
		                allClassText = String.valueOf(allClassSpinner.getItemAtPosition(0));
		            }
	            	
		            // The content text is read fresh on every event on page 0; the class text
		            // too, except for books, where the branch above reset it.
		            contentText = String.valueOf(contentSpinner.getSelectedItem());
	                if(!String.valueOf(contentSpinner.getSelectedItem()).equalsIgnoreCase("Kitap"))
	                classText = String.valueOf(classSpinner.getSelectedItem());
	            }
	            
	            // Page 1 labels are read fresh only while page 1 is active; on page 0 they keep
	            // this instance's construction snapshot.
	            if(SearchTabFragment.whichPage == 1)	{
            		ebaDersClassText = String.valueOf(ebaDersClassSpinner.getSelectedItem());
            		ebaDersLessonsText = String.valueOf(ebaDersLessonsSpinner.getSelectedItem());
            		ebaDersContentText = String.valueOf(ebaDersContentSpinner.getSelectedItem());
            	}

            	// Every label is copied out on every event, including labels this event did not
            	// refresh, which keep this instance's earlier values.
            	contentType = contentText;
            	schoolLevel = classText;
            	imageSize = sizeText;
            	photoType = propertyText;
            	documentType = documentText;
            	bookType = bookText;
            	classroom = allClassText;
            	classroomSelection = ebaDersClassText;
            	course = ebaDersLessonsText;
            	educationalType = ebaDersContentText;

	         }
	    
	        /**
	         * An empty selection changes nothing, and the fragment fields keep the last labels
	         * copied in.
	         */
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        }
	     }
	  
}
